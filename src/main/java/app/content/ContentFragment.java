/*
 * Shows one numbered section's content in three text views with dividers and applies the reader's
 * settings (theme, font, text size, line spacing, margins), which are read from default shared
 * preferences. The settings go through a SettingsPresenterImpl built with this fragment as its
 * view. Content comes from a ContentPresenterImpl tied to the view lifecycle, which loads from the
 * database once the view is started. Preference keys built from the section number store the
 * favorite flag and the scroll offsets; scroll offsets are written when the view is torn down and
 * restored after the view is created.
 */
package app.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.pelvivel.tauhiid.R;
import com.pelvivel.tauhiid.presentation.ui.search.SearchActivity;

import compat.CompatUtils;
import entities.ContentEntity;
import u2.AddRemoveFavoriteAction;
import u2.ContentPresenterImpl;
import u2.ContentView;
import u2.ScrollPresenterImpl;
import u2.ScrollRestoreTask;
import u2.ShowContentFromDatabaseAction;
import settings.SettingsView;
import settingspresenter.SettingsPresenterImpl;
import settings.SettingsBottomSheet;
import kotlin.text.StringsKt;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ContentFragment extends Fragment implements SettingsView, ContentView, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Cleared in onDestroyView; no other code in this class reads or writes it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * The three presenters are null until onCreateView runs, and every method that dereferences
     * them assumes it already has.
     */
    public ContentPresenterImpl contentPresenter;
    public SettingsPresenterImpl settingsPresenter;
    public ScrollPresenterImpl scrollPresenter;
    public View rootView;
    public SharedPreferences preferences;
    /**
     * A single editor from the default preferences, shared by onDestroyView and saveFavorite; each
     * put is followed by apply.
     */
    public SharedPreferences.Editor editor;
    /**
     * Null when the fragment has no arguments, and 0 when the arguments lack the key; the value is
     * part of per-section preference keys, e.g. section 3 gives "key_main_favorite_3".
     */
    public Integer sectionNumber;
    /**
     * Assigned in onCreateOptionsMenu; the favorite branch of onOptionsItemSelected dereferences
     * it, so the menu must be created first.
     */
    public MenuItem favoriteItem;

    @Override
    @SuppressLint("CommitPrefEdits")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content, container, false);

        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 when "section_number" is absent, so only a missing bundle gives
        // null.
        sectionNumber = arguments == null ? null : Integer.valueOf(arguments.getInt("section_number"));

        // enable the options menu of this fragment
        setHasOptionsMenu(true);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        preferences = sharedPreferences;
        // From here on, any preference change re-runs all five apply methods through
        // onSharedPreferenceChanged until onDestroyView unregisters the listener.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(this);
        SharedPreferences.Editor editor = preferences.edit();
        this.editor = editor;
        Context context = getContext();
        Integer position = sectionNumber;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException(
                    "Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // The presenter gets the view's lifecycle rather than the fragment's, so its coroutines
        // follow the view's start and destroy.
        Lifecycle viewLifecycle = viewLifecycleOwner.getLifecycle();

        ContentPresenterImpl presenter = new ContentPresenterImpl(this, context, position,
                viewLifecycle);
        contentPresenter = presenter;
        Lifecycle presenterLifecycle = presenter.lifecycle;
        if (presenterLifecycle != null) {
            // launchWhenStarted holds the content load until the view lifecycle is at least
            // STARTED; if the presenter exposes no lifecycle, nothing is loaded.
            CompatUtils.getOrCreateLifecycleScope(presenterLifecycle).launchWhenStarted((scope, continuation) -> new ShowContentFromDatabaseAction(presenter).invoke(continuation));
        }
        Context context2 = requireContext();

        settingsPresenter = new SettingsPresenterImpl(this, context2);

        // The scroll presenter is keyed by section number and drives the read-progress bar from
        // the nsMain scroll view.
        ScrollPresenterImpl scrollPresenterImpl = new ScrollPresenterImpl(sectionNumber.intValue(),
                (NestedScrollView) rootView.findViewById(R.id.nsMain),
                (ProgressBar) rootView.findViewById(R.id.pbReadState));
        scrollPresenter = scrollPresenterImpl;
        ViewTreeObserver viewTreeObserver = scrollPresenterImpl.scrollView.getViewTreeObserver();
        // Every scroll change of nsMain is reported to the scroll presenter.
        viewTreeObserver.addOnScrollChangedListener(scrollPresenterImpl);
        // Posting defers the restore to a later turn of the UI thread, after onCreateView has
        // returned the view, rather than scrolling a view that has not been attached yet.
        final SharedPreferences prefs = this.preferences;
        // restore the saved scroll position
        scrollPresenter.scrollView.post(new ScrollRestoreTask(prefs, scrollPresenter));
        // The same five calls run on every preference change, so a setting saved before this view
        // existed is applied here once.
        applyTheme();
        applyFontSelection();
        applyTextSize();
        applyLineSpacing();
        applyMargins();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentPresenter != null) {
            // With the lifecycle cleared, a later favorite toggle skips the database update
            // because of the null check in onOptionsItemSelected.
            contentPresenter.lifecycle = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again by the next onCreateView.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        ScrollPresenterImpl presenter = scrollPresenter;
        SharedPreferences.Editor editor = this.editor;
        // The offsets are saved under keys built from the section position, e.g. position 2 writes
        // "2=scrollY" and "2=scrollX".
        editor.putInt(presenter.position + "=scrollY", presenter.scrollView.getScrollY()).apply();
        editor.putInt(presenter.position + "=scrollX", presenter.scrollView.getScrollX()).apply();
        viewCache.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toggles the favorite state: flips the check mark, swaps the icon, shows a toast,
            // stores the flag and updates the database.
            case R.id.action_favorite: {
                int icon;
                // A checked item shows the gray star, which matches the icon mapping in
                // onCreateOptionsMenu for a stored favorite.
                if (!item.isChecked()) {
                    favoriteItem.setChecked(true);
                    icon = R.drawable.ic_star_gray;
                } else {
                    favoriteItem.setChecked(false);
                    icon = R.drawable.ic_star;
                }
                favoriteItem.setIcon(icon);
                ContentPresenterImpl presenter = contentPresenter;
                boolean isFavorite = favoriteItem.isChecked();
                // The toast and the preference write both go through the presenter's view and are
                // skipped when that view is null.
                ContentView view = presenter.view;
                if (view != null) {
                    view.showFavoriteToast(isFavorite);
                }
                ContentView view2 = presenter.view;
                if (view2 != null) {
                    // Writes the same key that onCreateOptionsMenu reads, so the star survives a
                    // menu rebuild, e.g. "key_main_favorite_4" for position 4.
                    view2.saveFavorite("key_main_favorite_" + presenter.position, isFavorite);
                }
                Lifecycle lifecycle = presenter.lifecycle;
                if (lifecycle != null) {
                    // The database add or remove runs once the view lifecycle is started, and only
                    // while onDestroy has not cleared the lifecycle.
                    CompatUtils.getOrCreateLifecycleScope(lifecycle).launchWhenStarted((scope, continuation) -> new AddRemoveFavoriteAction(presenter, isFavorite).invoke(continuation));
                }
                break;
            }
            case R.id.action_share: {
                ContentPresenterImpl presenter = contentPresenter;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                Spanned fromHtml;
                // The two-argument Html.fromHtml exists from API 24; flag 0 is the legacy mode,
                // and older devices use the single-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    fromHtml = Html.fromHtml(presenter.content, 0);
                } else {
                    fromHtml = Html.fromHtml(presenter.content);
                }

                // The styled Spanned goes into the share intent as the text extra.
                intent.putExtra(Intent.EXTRA_TEXT, fromHtml);
                Context context = presenter.context;
                if (context != null) {
                    // Starts the share from the presenter's context; nothing happens when that
                    // context is null.
                    context.startActivity(intent);
                }
                break;
            }
            case R.id.nav_search:
                requireActivity().startActivity(new Intent(requireContext(), SearchActivity.class));
                break;
            case R.id.nav_settings2: {
                // show the settings bottom sheet
                DialogFragment sheet = new SettingsBottomSheet();
                // The bottom sheet is shown through the parent fragment manager with the full
                // bottom-sheet style.
                sheet.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetStyleFull);
                FragmentManager fragmentManager = getParentFragmentManager();
                sheet.show(fragmentManager, "settings");
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Treats the font string as an asset path and loads a typeface for each of the three text
     * views. If loading throws, the trace is printed, the map gets no entry and get returns null,
     * so setTypeface(null) leaves the view with the default typeface.
     */
    @Override
    public void applyFont(String font) {
        TextView view = (TextView) rootView.findViewById(R.id.tvContent);
        Hashtable<String, Typeface> cache = new Hashtable<>();
        Context context = getContext();
        Typeface typeface;
        synchronized (cache) {
            if (!cache.containsKey(font)) {
                try {
                    cache.put(font, Typeface.createFromAsset(context == null ? null : context.getAssets(), font));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            typeface = cache.get(font);
        }
        view.setTypeface(typeface);

        TextView view2 = (TextView) rootView.findViewById(R.id.tvContent2);
        Hashtable<String, Typeface> cache2 = new Hashtable<>();
        Context context2 = getContext();
        Typeface typeface2;
        synchronized (cache2) {
            if (!cache2.containsKey(font)) {
                try {
                    cache2.put(font, Typeface.createFromAsset(context2 == null ? null : context2.getAssets(), font));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            typeface2 = cache2.get(font);
        }
        view2.setTypeface(typeface2);

        TextView view3 = (TextView) rootView.findViewById(R.id.tvContent3);
        Hashtable<String, Typeface> cache3 = new Hashtable<>();
        Context context3 = getContext();
        Typeface typeface3;
        synchronized (cache3) {
            if (!cache3.containsKey(font)) {
                try {
                    cache3.put(font, Typeface.createFromAsset(context3 == null ? null : context3.getAssets(), font));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            typeface3 = cache3.get(font);
        }
        view3.setTypeface(typeface3);
    }

    @Override
    public void setContent(ContentEntity content) {
        // Each text runs through the presenter's footnote builder, and LinkMovementMethod makes
        // any links in the result respond to taps.
        TextView view = (TextView) rootView.findViewById(R.id.tvContent);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(contentPresenter.buildFootnoteText(content.text1));

        TextView view2 = (TextView) rootView.findViewById(R.id.tvContent2);
        view2.setMovementMethod(LinkMovementMethod.getInstance());
        String text2 = content.text2;
        // A null second text is shown as an empty string.
        view2.setText(contentPresenter.buildFootnoteText(text2 == null ? "" : text2));
        String secondText = content.text2;
        // A null or blank second text hides its divider, so no separator appears without a
        // section below it.
        boolean blank = secondText == null || StringsKt.isBlank(secondText);
        if (blank) {
            rootView.findViewById(R.id.divider1).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        }

        TextView view3 = (TextView) rootView.findViewById(R.id.tvContent3);
        view3.setMovementMethod(LinkMovementMethod.getInstance());
        String text3 = content.text3;
        view3.setText(contentPresenter.buildFootnoteText(text3 == null ? "" : text3));
        String thirdText = content.text3;
        // The third section gets the same blank-check as the second, and it controls divider2.
        boolean blank3 = thirdText == null || StringsKt.isBlank(thirdText);
        if (blank3) {
            rootView.findViewById(R.id.divider2).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps stored progress 0 to 10 onto a margin of 16 + 4 × progress, e.g. the default 5 gives 36
     * and 10 gives 56. Any other value returns without touching the views.
     */
    public final void applyMargins() {
        SharedPreferences prefs = this.preferences;
        int progress = prefs.getInt("key_content_margins_progress", 5);
        SettingsPresenterImpl presenter = settingsPresenter;
        int margin;
        switch (progress) {
            case 0: margin = 16; break;
            case 1: margin = 20; break;
            case 2: margin = 24; break;
            case 3: margin = 28; break;
            case 4: margin = 32; break;
            case 5: margin = 36; break;
            case 6: margin = 40; break;
            case 7: margin = 44; break;
            case 8: margin = 48; break;
            case 9: margin = 52; break;
            case 10: margin = 56; break;
            default:
                return;
        }
        // The padding only reaches the text views through the settings presenter's view; if that
        // view is null, nothing changes.
        SettingsView view = presenter.view;
        if (view == null) {
            return;
        }
        view.setPadding(margin);
    }

    /**
     * Maps progress 0 to 10 onto an extra spacing of (progress − 5) × 5, e.g. 2 gives −15 and the
     * default 5 gives 0. Out-of-range values leave the spacing unchanged.
     */
    public final void applyLineSpacing() {
        SharedPreferences prefs = this.preferences;
        int progress = prefs.getInt("key_line_spacing_progress", 5);
        SettingsPresenterImpl presenter = settingsPresenter;
        float spacing;
        switch (progress) {
            case 0: spacing = -25.0f; break;
            case 1: spacing = -20.0f; break;
            case 2: spacing = -15.0f; break;
            case 3: spacing = -10.0f; break;
            case 4: spacing = -5.0f; break;
            case 5: spacing = 0.0f; break;
            case 6: spacing = 5.0f; break;
            case 7: spacing = 10.0f; break;
            case 8: spacing = 15.0f; break;
            case 9: spacing = 20.0f; break;
            case 10: spacing = 25.0f; break;
            default:
                return;
        }
        SettingsView view = presenter.view;
        if (view == null) {
            return;
        }
        view.setLineSpacing(spacing);
    }

    /**
     * Maps progress 0 to 11 (twelve steps) onto 8 + 2 × progress sp, e.g. the default 5 gives 18
     * and 11 gives 30. Any other value returns early.
     */
    public final void applyTextSize() {
        SettingsPresenterImpl presenter = settingsPresenter;
        SharedPreferences prefs = this.preferences;
        int progress = prefs.getInt("key_text_size_progress", 5);
        float size;
        switch (progress) {
            case 0: size = 8.0f; break;
            case 1: size = 10.0f; break;
            case 2: size = 12.0f; break;
            case 3: size = 14.0f; break;
            case 4: size = 16.0f; break;
            case 5: size = 18.0f; break;
            case 6: size = 20.0f; break;
            case 7: size = 22.0f; break;
            case 8: size = 24.0f; break;
            case 9: size = 26.0f; break;
            case 10: size = 28.0f; break;
            case 11: size = 30.0f; break;
            default:
                return;
        }
        SettingsView view = presenter.view;
        if (view == null) {
            return;
        }
        view.setTextSize(size);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.content, menu);
        MenuItem findItem = menu.findItem(R.id.action_favorite);
        favoriteItem = findItem;
        SharedPreferences prefs = this.preferences;
        // Uses the same key that the favorite toggle writes; with a null section number the key
        // ends in "null".
        boolean isFavorite = prefs.getBoolean("key_main_favorite_" + sectionNumber, false);
        MenuItem menuItem = favoriteItem;
        if (isFavorite) {
            menuItem.setIcon(R.drawable.ic_star_gray);
        } else {
            menuItem.setIcon(R.drawable.ic_star);
        }
        // The check state has to match the stored flag, because the toggle decides its direction
        // from isChecked.
        favoriteItem.setChecked(isFavorite);
    }

    /**
     * The dividers take the text color, so they stay visible on every background.
     */
    @Override
    public void setColors(int backgroundColor, int textColor) {
        ((NestedScrollView) rootView.findViewById(R.id.nsMain)).setBackgroundColor(backgroundColor);
        ((TextView) rootView.findViewById(R.id.tvContent)).setTextColor(textColor);
        ((TextView) rootView.findViewById(R.id.tvContent2)).setTextColor(textColor);
        ((TextView) rootView.findViewById(R.id.tvContent3)).setTextColor(textColor);
        rootView.findViewById(R.id.divider1).setBackgroundColor(textColor);
        rootView.findViewById(R.id.divider2).setBackgroundColor(textColor);
    }

    /**
     * The value is extra spacing added on top of a fixed 1.2 line-height multiplier, and all three
     * text views get the same pair.
     */
    @Override
    public void setLineSpacing(float lineSpacing) {
        ((TextView) rootView.findViewById(R.id.tvContent)).setLineSpacing(lineSpacing, 1.2f);
        ((TextView) rootView.findViewById(R.id.tvContent2)).setLineSpacing(lineSpacing, 1.2f);
        ((TextView) rootView.findViewById(R.id.tvContent3)).setLineSpacing(lineSpacing, 1.2f);
    }

    /**
     * Shows a short toast whose message depends on whether the section was added to or removed
     * from favorites.
     */
    @Override
    public void showFavoriteToast(boolean isFavorite) {
        Context context;
        String value;
        if (isFavorite) {
            context = getContext();
            value = "Добавлено в избранное";
        } else {
            context = getContext();
            value = "Удалено из избранного";
        }
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the left and right padding vary; top and bottom are fixed at 16, and View.setPadding
     * takes raw pixels, so the margin steps are pixels too.
     */
    @Override
    public void setPadding(int padding) {
        ((TextView) rootView.findViewById(R.id.tvContent)).setPadding(padding, 16, padding, 16);
        ((TextView) rootView.findViewById(R.id.tvContent2)).setPadding(padding, 16, padding, 16);
        ((TextView) rootView.findViewById(R.id.tvContent3)).setPadding(padding, 16, padding, 16);
    }

    /**
     * The single-argument TextView.setTextSize reads the value as scaled pixels.
     */
    @Override
    public void setTextSize(float sp) {
        ((TextView) rootView.findViewById(R.id.tvContent)).setTextSize(sp);
        ((TextView) rootView.findViewById(R.id.tvContent2)).setTextSize(sp);
        ((TextView) rootView.findViewById(R.id.tvContent3)).setTextSize(sp);
    }

    /**
     * apply queues the write without blocking, and it uses the editor shared with onDestroyView.
     */
    @Override
    public void saveFavorite(String key, boolean isFavorite) {
        SharedPreferences.Editor editor = this.editor;
        editor.putBoolean(key, isFavorite).apply();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        applyTheme();
        applyFontSelection();
        applyTextSize();
        applyLineSpacing();
        applyMargins();
    }

    /**
     * The first true flag wins, checked in the order white, sepia, night; white defaults to true.
     * If all three are false, setTheme is not called and the current colors stay.
     */
    public final void applyTheme() {
        SharedPreferences prefs = this.preferences;
        boolean white = prefs.getBoolean("key_white_state", true);
        boolean sepia = prefs.getBoolean("key_sepia_state", false);
        boolean night = prefs.getBoolean("key_night_mode_state", false);
        if (white) {
            settingsPresenter.setTheme(1);
        } else if (sepia) {
            settingsPresenter.setTheme(2);
        } else if (night) {
            settingsPresenter.setTheme(3);
        }
    }

    /**
     * The checks run in order one, two, three and the first true flag picks the family; with
     * nothing stored, the second font applies because its default is true.
     */
    public final void applyFontSelection() {
        SharedPreferences prefs = this.preferences;
        boolean firstFont = prefs.getBoolean("key_font_one_state", false);
        boolean secondFont = prefs.getBoolean("key_font_two_state", true);
        boolean thirdFont = prefs.getBoolean("key_font_three_state", false);
        if (firstFont) {
            settingsPresenter.setFontFamily(1);
        } else if (secondFont) {
            settingsPresenter.setFontFamily(2);
        } else if (thirdFont) {
            settingsPresenter.setFontFamily(3);
        }
    }
}
