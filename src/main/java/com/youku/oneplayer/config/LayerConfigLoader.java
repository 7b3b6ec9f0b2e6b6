/*
 * Builds a layer manager from a layer configuration read through a URI: loadLayers turns the URI
 * into an input stream, feeds it to an LMLayerLoader, and wraps the loader in a view-group layer
 * manager drawn into a new full-size FrameLayout. Android resource URIs are resolved to a resource
 * id by type and name, and any other scheme is opened through the ContentResolver. The configured
 * URI is kept between calls, so a later call with null reuses the last URI given. A missing
 * resource or a config or data-source error gives null instead of a manager.
 */
package com.youku.oneplayer.config;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.LMViewGroupLayerManager;
import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alibaba.layermanager.load.ILMLoader;
import com.alibaba.layermanager.load.LMLayerLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LayerConfigLoader {

    /**
     * Used for resource lookup, the content resolver and as the context of the created layer
     * manager and its container.
     */
    Context context;
    Uri configUri;

    public LayerConfigLoader(Context context) {
        this.context = context;
        configUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.context.getPackageName() + "/raw/default_layer_config");
    }

    /**
     * Returns a manager whose layers are already loaded, or null if the resource id cannot be
     * found or the loader or manager throws a config or data-source exception; the stream is
     * closed in every case once loading ends.
     */
    public ILMLayerManager<ViewGroup> loadLayers(Uri uri) {
        if (uri != null) {
            this.configUri = uri;
        }

        Log.v("PluginConfigLoader", "load config form " + this.configUri.toString());
        InputStream inputStream = null;

        // For a resource URI the two path segments are the resource type and name, as in
        // raw/default_layer_config; a URI with any other number of segments opens no stream.
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(this.configUri.getScheme())) {
            List<String> paths = this.configUri.getPathSegments();
            if (paths != null && paths.size() == 2) {
                // The name is looked up first in the Java package of the context's class and then
                // in the application package, because getIdentifier returns 0 when the resource is
                // not found in the given package.
                int id = context.getResources().getIdentifier(paths.get(1), paths.get(0), context.getClass().getPackage().getName());
                if (id == 0) {
                    id = context.getResources().getIdentifier(paths.get(1), paths.get(0), context.getPackageName());
                    if (id == 0) {
                        Log.e("PluginConfigLoader", this.configUri.toString() + " is missing!");
                        return null;
                    }
                }
                inputStream = context.getResources().openRawResource(id);
            }


        } else {
            // A missing file is only logged here, so the loader below is handed a null stream.
            ContentResolver resolver = context.getContentResolver();
            try {
                inputStream = resolver.openInputStream(this.configUri);
            } catch (FileNotFoundException e) {
                Log.e("PluginConfigLoader", "parseFile " + this.configUri.toString()
                        + " FileNotFoundException :" + e.getMessage());
            }
        }

        ILMLayerManager<ViewGroup> layerManager = null;
        try {
            // The loader must parse the stream before the manager is built from it, and
            // loadLayersByConfig must run after construction to create the configured layers.
            ILMLoader loader = new LMLayerLoader();
            loader.load(inputStream);
            layerManager = new LMViewGroupLayerManager(context, loader, createLayerContainer(context));
            layerManager.setDebugLogEnable(true);
            layerManager.loadLayersByConfig();
        } catch (LMLayerConfigException e) {
            e.printStackTrace();
            Log.e("PluginConfigLoader", "loadXmlLayers loader.load  LMLayerConfigException: " + e);
            layerManager = null;
        } catch (LMLayerDataSourceException e) {
            Log.e("PluginConfigLoader", "loadLayers LMLayerException: " + e);
            layerManager = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return layerManager;
    }


    /**
     * The container is a FrameLayout with MATCH_PARENT width and height, so the layers fill
     * whatever parent it is attached to.
     */
    private ViewGroup createLayerContainer(Context context) {
        FrameLayout container = new FrameLayout(context);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        return container;
    }

}
