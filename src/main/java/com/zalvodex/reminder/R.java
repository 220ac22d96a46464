package com.zalvodex.reminder;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int baseline_arrow_drop_down_24 = 2131165306;
        public static int baseline_arrow_drop_up_24 = 2131165307;
        public static int baseline_more_vert_24 = 2131165308;
        public static int baseline_sentiment_satisfied_alt_24 = 2131165309;
        public static int baseline_settings_24 = 2131165310;
        public static int bg_1 = 2131165311;
        public static int bg_2 = 2131165312;
        public static int ic_launcher_background = 2131165336;
        public static int ic_launcher_foreground = 2131165337;
        public static int outline_info_24 = 2131165419;

        private drawable() {
        }
    }

    public static final class id {
        public static int aboutThisApp = 2131230734;
        public static int button1 = 2131230819;
        public static int button10 = 2131230820;
        public static int button11 = 2131230821;
        public static int button12 = 2131230822;
        public static int button13 = 2131230823;
        public static int button14 = 2131230824;
        public static int button15 = 2131230825;
        public static int button16 = 2131230826;
        public static int button17 = 2131230827;
        public static int button18 = 2131230828;
        public static int button19 = 2131230829;
        public static int button2 = 2131230830;
        public static int button20 = 2131230831;
        public static int button3 = 2131230832;
        public static int button4 = 2131230833;
        public static int button5 = 2131230834;
        public static int button6 = 2131230835;
        public static int button7 = 2131230836;
        public static int button8 = 2131230837;
        public static int button9 = 2131230838;
        public static int buttonOK = 2131230839;
        public static int buttonOk = 2131230840;
        public static int buttonQuote1 = 2131230842;
        public static int buttonQuote2 = 2131230843;
        public static int buttonQuote3 = 2131230844;
        public static int buttonSetInterval = 2131230845;
        public static int buttonSetSound = 2131230846;
        public static int buttonSetTime = 2131230847;
        public static int button_ok = 2131230848;
        public static int checkBoxFlightMode = 2131230861;
        public static int checkBoxTime = 2131230862;
        public static int checkBoxToast = 2131230863;
        public static int checkeBoxSilent = 2131230865;
        public static int datePicker = 2131230891;
        public static int editTextTextMessage = 2131230926;
        public static int feedback = 2131230940;
        public static int idColumn = 2131230978;
        public static int idColumnTop = 2131230979;
        public static int idListTV = 2131230980;
        public static int idRV = 2131230981;
        public static int idSerialTV = 2131230982;
        public static int idSetTimeM = 2131230983;
        public static int idSetTimeS = 2131230984;
        public static int imageView = 2131230989;
        public static int imageViewButton1 = 2131230990;
        public static int imageViewButton2 = 2131230991;
        public static int imageViewButton3 = 2131230992;
        public static int imageViewButton4 = 2131230993;
        public static int imageViewButton5 = 2131230994;
        public static int imageViewHH1Down = 2131230995;
        public static int imageViewHH1Up = 2131230996;
        public static int imageViewHH2Down = 2131230997;
        public static int imageViewHH2Up = 2131230998;
        public static int imageViewInstruction = 2131230999;
        public static int imageViewMore = 2131231000;
        public static int imageViewSetting = 2131231001;
        public static int instructionsTV = 2131231006;
        public static int main_container = 2131231024;
        public static int minut_down = 2131231053;
        public static int minut_up = 2131231054;
        public static int rateUs = 2131231142;
        public static int scrollView = 2131231161;
        public static int scrollView2 = 2131231162;
        public static int sec_down = 2131231174;
        public static int sec_up = 2131231175;
        public static int share = 2131231179;
        public static int textViewAnd = 2131231239;
        public static int textViewAppTitle = 2131231240;
        public static int textViewHH1 = 2131231241;
        public static int textViewHH2 = 2131231242;
        public static int textViewHr = 2131231243;
        public static int textViewInterval = 2131231244;
        public static int textViewMn = 2131231245;
        public static int textViewSettingDiscription = 2131231246;
        public static int textViewSound = 2131231247;
        public static int textViewSound1 = 2131231248;
        public static int textViewSound2 = 2131231249;
        public static int textViewSound3 = 2131231250;
        public static int textViewSound4 = 2131231251;
        public static int textViewSound5 = 2131231252;
        public static int textViewTime = 2131231253;
        public static int textViewTitle = 2131231254;
        public static int textViewTitleSetting = 2131231255;
        public static int timePicker = 2131231266;
        public static int titleTextView = 2131231269;
        public static int toggleButton = 2131231272;

        private id() {
        }
    }

    public static final class layout {
        public static int about_app_dialog = 2131427356;
        public static int activity_home = 2131427357;
        public static int activity_quotes = 2131427358;
        public static int activity_sound = 2131427359;
        public static int alarm_and_reminder_dialog = 2131427360;
        public static int custom_message_dialog = 2131427362;
        public static int date_selector_dialog_layout = 2131427363;
        public static int instruction_dialog = 2131427382;
        public static int layout = 2131427383;
        public static int set_interval_dialog_layout = 2131427445;
        public static int set_sound_dialog_layout = 2131427446;
        public static int setting_dialog = 2131427447;
        public static int time_selector_dialog_layout = 2131427451;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int beep_short = 2131755008;
        public static int bell_dual = 2131755009;
        public static int bell_short = 2131755010;
        public static int cartoon_cowbell = 2131755011;
        public static int craigmaloney__bell2 = 2131755012;
        public static int glass_and_metal_collision = 2131755013;
        public static int instrument_strum = 2131755014;
        public static int keykrusher__bicycle_bell_2 = 2131755015;
        public static int kyster__bell_07 = 2131755016;
        public static int mallet_on_marble_balls = 2131755017;
        public static int medium_drill_burst = 2131755018;
        public static int metal_bat_hits_baseball = 2131755019;
        public static int metallic_clank = 2131755020;
        public static int pen_clicking = 2131755021;
        public static int slapping_three_faces = 2131755022;
        public static int swoosh = 2131755023;
        public static int tec_studio__mono_bell_8_f_16sec = 2131755024;
        public static int wood_bat_falling_in_dirt = 2131755025;
        public static int wood_plank_flicks = 2131755026;
        public static int woodpecker = 2131755027;
        public static int zabuhailo__bell_x2 = 2131755028;

        private raw() {
        }
    }

    public static final class string {
        public static int about_this_app = 2131820571;
        public static int alarm_reminder_dialog = 2131820572;
        public static int app_name = 2131820574;
        public static int channel_description = 2131820589;
        public static int channel_name = 2131820590;
        public static int feedback = 2131820600;
        public static int notification_text = 2131820704;
        public static int notification_title = 2131820705;
        public static int ok = 2131820706;
        public static int quotes_1 = 2131820712;
        public static int quotes_10 = 2131820713;
        public static int quotes_11 = 2131820714;
        public static int quotes_12 = 2131820715;
        public static int quotes_13 = 2131820716;
        public static int quotes_14 = 2131820717;
        public static int quotes_15 = 2131820718;
        public static int quotes_16 = 2131820719;
        public static int quotes_17 = 2131820720;
        public static int quotes_18 = 2131820721;
        public static int quotes_19 = 2131820722;
        public static int quotes_2 = 2131820723;
        public static int quotes_20 = 2131820724;
        public static int quotes_21 = 2131820725;
        public static int quotes_22 = 2131820726;
        public static int quotes_23 = 2131820727;
        public static int quotes_24 = 2131820728;
        public static int quotes_25 = 2131820729;
        public static int quotes_3 = 2131820730;
        public static int quotes_4 = 2131820731;
        public static int quotes_5 = 2131820732;
        public static int quotes_6 = 2131820733;
        public static int quotes_7 = 2131820734;
        public static int quotes_8 = 2131820735;
        public static int quotes_9 = 2131820736;
        public static int rate_this_app = 2131820737;
        public static int share_this_app = 2131820742;

        private string() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034208;
        public static int my_light_primary = 2131034863;
        public static int white = 2131034888;

        private color() {
        }
    }

    public static final class style {
        public static int Base_Theme_Alarm = 2131886155;
        public static int Theme_Alarm = 2131886604;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    public static final class menu {
        public static int popup_menu = 2131558400;

        private menu() {
        }
    }
}
