/*
 * Shows a list of languages as rows with their display value and reports the tapped row's language
 * to a callback. The holder resolves its position at tap time, so the callback receives whatever
 * entry is at that position in the adapter's list when the tap happens.
 */
package gr.brarofen.lodge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.LanguageObject;

import java.util.ArrayList;

/**
 * The languages of a menu, one tappable entry each, showing the language's name; a tap hands the
 * language to the listener.
 */
public class LanguagesAdapter extends RecyclerView.Adapter {

    public interface LanguagesAdapterListener {
        void selectedLang(LanguageObject object);
    }

    /**
     * Kept as passed, without copying. Changes the caller makes to this list show up only after
     * the adapter is notified.
     */
    private final ArrayList<LanguageObject> languages;
    private final LanguagesAdapterListener listener;

    public LanguagesAdapter(ArrayList<LanguageObject> languages, LanguagesAdapterListener listener) {
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before the languages are known.
        // Binding and taps are reached only for positions below this count.
        return languages == null ? 0 : languages.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.languages_adapter_item, parent, false);
        return new LanguageItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((LanguageItem) holder).title.setText(languages.get(position).getValue());
    }

    class LanguageItem extends RecyclerView.ViewHolder {
        @BindView(R.id.root) ViewGroup root;
        @BindView(R.id.title) TextView title;

        LanguageItem(View view) {
            super(view);
            ButterKnife.bind(this, view);

            title.setTextColor(Helper.text1_color());
            // The listener is set once per holder, not on each bind, and looks up the position
            // only when tapped, so it stays correct as holders are recycled.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is reported while the row is being removed or the data changed
                    // without a new layout yet; such a tap is ignored.
                    if (position != RecyclerView.NO_POSITION) listener.selectedLang(languages.get(position));
                }
            });
        }
    }
}
