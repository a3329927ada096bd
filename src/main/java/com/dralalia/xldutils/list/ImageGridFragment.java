/*
 * Four-column grid of images from the device's external MediaStore, filled through the host
 * activity's LoaderManager. onActivityCreated sizes each cell to a quarter of the screen width,
 * attaches an adapter over items and starts LOADER_ALL. onLoadFinished reads the path, name and
 * date of each row, keeps only files that exist and refills items before notifying the adapter.
 * Each cell decodes its local file through Fresco, resized to the cell size.
 */
package com.dralalia.xldutils.list;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dralalia.xldutils.R;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.holder.CacheViewHolder;
import com.dralalia.xldutils.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridFragment extends BaseFragment {
    private static final int LOADER_ALL = 0;
    private static final int LOADER_PATH = 1;
    private BaseRecyclerAdapter<MediaItem> adapter;
    /**
     * Handed to the adapter at creation and refilled in place by onLoadFinished, which then calls
     * notifyDataSetChanged.
     */
    private List<MediaItem> items = new ArrayList<>();
    private boolean loaded = false;
    /**
     * Quarter of screenWidth with integer division; for example, 1080 gives 270 and 1081 also
     * gives 270. It is used as the decode size for each thumbnail.
     */
    private int cellSize = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // screenWidth was set in onAttach, which runs before this callback.
        cellSize = screenWidth / 4;
        RecyclerView mRecyclerView = findView(R.id.mRecyclerView);
        adapter = new BaseRecyclerAdapter<MediaItem>(items, R.layout.item_image_grid) {
            @Override
            public void bindView(int position, MediaItem item, CacheViewHolder viewHolder) {
                SimpleDraweeView draweeView = viewHolder.findView(R.id.image);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse("file://" + item.path))
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(cellSize, cellSize))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(draweeView.getController())
                        .build();
                draweeView.setController(controller);
            }
        };
        // The span count of 4 matches the divisor used for cellSize.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // Uses the activity-level LoaderManager. If a loader with id 0 already exists there, it is
        // reused and its last result is delivered again.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, loaderCallbacks);
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Read by index elsewhere: 0 is the file path, 1 the display name, 2 the date added, 3 the
        // MIME type and 4 the size.
        private final String[] projection = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                ""};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Both queries sort newest first by DATE_ADDED. LOADER_PATH needs args with a "path"
            // string; for example, "DCIM" becomes the LIKE pattern %DCIM%, matched against the
            // file path.
            if (id == LOADER_ALL)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, projection[4] + ">0 AND " + projection[3] + "" + projection[3] + "=? ",
                        new String[]{"image/jpeg", "image/png"}, projection[2] + " DESC");
            else if (id == LOADER_PATH)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, projection[4] + ">0 AND " + projection[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"}, projection[2] + " DESC");
            // Any other id yields no loader.
            return null;
        }

        // Drops rows with an empty path or whose file is not present on disk.
        private boolean fileExists(String path) {
            return !TextUtils.isEmpty(path) && new File(path).exists();
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the current items unchanged rather than clearing them.
            if (data != null && data.getCount() > 0) {
                List<MediaItem> newItems = new ArrayList<>();
                // Because the count is above zero, moveToFirst succeeds and the do-while visits
                // each row exactly once.
                data.moveToFirst();
                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a projected column
                    // is missing from the cursor.
                    String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
                    long dateAdded = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                    if (fileExists(path)) {
                        newItems.add(new MediaItem(path, name, dateAdded));
                    }
                } while (data.moveToNext());

                // The list is swapped only after the whole cursor has been read, so the adapter
                // never sees a partial result.
                items.clear();
                items.addAll(newItems);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

}
