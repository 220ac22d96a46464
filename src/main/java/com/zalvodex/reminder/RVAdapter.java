/*
 * Turns the quote list into RecyclerView rows, each showing the quote text and a serial number
 * such as "4.". Tapping a row records the choice: it saves quote_id as the 1-based position and
 * message_source 3 in the "sharedPreference" preferences. It then calls the OnItemClickListener
 * with the 0-based position so the host can react.
 */
package com.zalvodex.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {
    private ArrayList<Model_Class> list;
    private OnItemClickListener listener;
    private Context context;
    /**
     * The list is held by reference, so binding and getItemCount read it as it currently is; the
     * listener may be null.
     */
    public RVAdapter(ArrayList<Model_Class> list, Context context, OnItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Model_Class mc = list.get(position);
        holder.listTV.setText(mc.getListItems());
        holder.serialNoTV.setText(Integer.toString(mc.getSerialNo()) + ".");
        // The click handler captures the position at the time the row is bound.
        holder.cardView.setOnClickListener(view -> {
            // Converted to 1-based for the toast and the saved id: the first row saves quote_id 1.
            int c = position + 1;
            Toast.makeText(context,"Quote " + c + " selected.", Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("quote_id", c);
            editor.putInt("message_source", 3);
            editor.apply();
            // With no listener, the choice is still saved and only the callback is skipped.
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView listTV;
        private TextView serialNoTV;
        private CardView cardView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            listTV = itemView.findViewById(R.id.idListTV);
            serialNoTV = itemView.findViewById(R.id.idSerialTV);
            cardView = itemView.findViewById(R.id.main_container);
        }
    }
}
