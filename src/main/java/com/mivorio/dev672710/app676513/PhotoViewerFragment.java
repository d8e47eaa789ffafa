/*
 * One pager page, built from arguments stored in its Bundle: the asset path, title, caption and
 * whether the caption panel shows. The image comes from ImageCache, either at once or later
 * through an ImageTarget keyed on the view's tag. The caption state is written back into the
 * arguments, so it survives a re-created view. The pager can toggle the caption on pages whose
 * views do not exist yet.
 */
package com.mivorio.dev672710.app676513;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with a caption panel holding its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The cache is a plain field, not an argument, so it is lost when the system re-creates
        // the fragment. onCreateView handles that case.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The pager's long-press menu offers wallpaper and share for the current photo.
        getActivity().registerForContextMenu(photo);
        // The tag is set before loading so the ImageTarget's check matches when the drawable
        // arrives.
        photo.setTag(path);
        // A page that the system re-created was not given a cache: it takes the shared one.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        BitmapDrawable drawable = imageCache.loadDrawable(path, new ImageTarget(photo, path));
        // Null means a load is under way, and the target sets the image later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // The initial state is applied without a fade so that a new page does not animate in.
        setCaptionVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides the caption panel, fading it when animate is true. A page whose view does
     * not exist yet takes the state when it is created.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The state is written first, even with no view, so the next onCreateView uses it.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            // Showing fades alpha from 0 to 1 and hiding from 1 to 0, over the platform's short
            // animation time.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        // INVISIBLE keeps the panel's space, so the photo does not move when captions toggle.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is gone, setCaptionVisible only records the state and touches no stale
        // view.
        captionPanel = null;
    }
}
