/*
 * Lets Picasso load images bundled in the app's assets: canHandleRequest accepts file URIs whose
 * first path segment is android_asset, and load opens the rest of the path through the
 * AssetManager and reports the image as loaded from disk.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.io.InputStream;

public class AssetRequestHandler extends RequestHandler {
    private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();

    private final AssetManager assets;

    public AssetRequestHandler(Context context) {
        assets = context.getAssets();
    }

    @Override public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        return ("file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override public RequestHandler.Result load(Request data, int networkPolicy)
            throws IOException {
        InputStream is = assets.open(getFilePath(data));
        return new RequestHandler.Result(is, Picasso.LoadedFrom.DISK);
    }

    static String getFilePath(Request data) {
        return data.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }
}
