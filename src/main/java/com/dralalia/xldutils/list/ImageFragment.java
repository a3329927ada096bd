/*
 * Pager page that shows one zoomable image from the "url" argument, created through newInstance.
 * Loading is deferred by BaseLazyFragment. When onLoadData runs, it applies a Fresco hierarchy
 * with fit-center scaling and a progress bar, plus a controller with tap-to-retry. A click on the
 * image finishes the host activity.
 */
package com.dralalia.xldutils.list;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.dralalia.xldutils.R;
import com.dralalia.xldutils.view.ZoomableDraweeView;

public class ImageFragment extends BaseLazyFragment {

    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onLoadData() {
        // Without arguments the URL stays empty and is still parsed into a Uri.
        String url = "";
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        // viewFinder was set in onViewCreated, and the lazy-load handshake runs onLoadData only
        // after onActivityCreated, which follows that.
        ZoomableDraweeView zoomableDraweeView = viewFinder.find(R.id.zoomDrawee);
        // FIT_CENTER shows the whole image inside the view, and the progress bar is drawn while
        // the image loads.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();
        Uri photoUri = Uri.parse(url);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(photoUri)
                .setTapToRetryEnabled(true)
                .build();
        zoomableDraweeView.setHierarchy(hierarchy);
        zoomableDraweeView.setController(controller);
        // A click closes the whole screen, so this fragment works as a full-screen viewer.
        zoomableDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
