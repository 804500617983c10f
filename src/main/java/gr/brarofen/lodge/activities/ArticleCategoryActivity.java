package gr.brarofen.lodge.activities;

import android.os.Bundle;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.objects.DetailObj;

/**
 * A category of articles opened from the menu (item 400, the owners' categories). Extra:
 * "SelectedCategory" DetailObj. It shows the same page as a category tab of the main screen:
 * BaseFragment page 4 with that category.
 */
public class ArticleCategoryActivity extends BaseActivity {

    private DetailObj category;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_category);
        setBackButton();

        category = (DetailObj) getIntent().getExtras().getSerializable("SelectedCategory");
        setTitle(category.getTitle());

        // After a re-creation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, BaseFragment.newInstance(Statics.INDEX_ARTICLE_CATEGORY, category))
                    .commit(); }
    }
}
