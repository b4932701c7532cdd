/*
 * newInstance packs everything a page shows into the argument bundle, and onCreateView reads it
 * back. setCaptionsVisible writes the caption flag into that same bundle before it touches any
 * view, so the flag holds whether or not the view exists yet.
 */
package com.mivorio.dev741887.app962872;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the detail screen: the photo, with its title and caption over it. The caption
 * state lives in the arguments, so a page restored after recreation keeps it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_NAME = "assetName";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetName, String title, String caption,
            boolean captionsShown, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ASSET_NAME, assetName);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();

        ImageView photo = view.findViewById(R.id.photo);
        Glide.with(this).load("file:///android_asset/" + args.getString(ASSET_NAME)).into(photo);
        // Gives the photo a long-press context menu; the detail tests pick its first item to set
        // the wallpaper.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Applies the stored flag without animation, since a page that is still being built has
        // nothing to fade from.
        setCaptionsVisible(args.getBoolean(CAPTIONS_SHOWN), false);
        return view;
    }

    /**
     * Shows or hides the title and caption; animate fades them, otherwise they switch at once.
     */
    public void setCaptionsVisible(boolean show, boolean animate) {
        // Stored first: before the view is built, captionPanel is null, and only this stored value
        // reaches onCreateView later.
        getArguments().putBoolean(CAPTIONS_SHOWN, show);
        if (captionPanel != null) {
            if (animate) {
                AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
                fade.setDuration(300);
                captionPanel.startAnimation(fade);
            }
            // INVISIBLE keeps the panel's space in the layout. A view with a running animation is
            // still drawn, so the fade-out shows even though the visibility has already changed.
            captionPanel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
