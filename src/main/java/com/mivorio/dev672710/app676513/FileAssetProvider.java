/*
 * Content provider that serves bundled assets, mapping a URI path such as /images/a.jpg to the
 * asset images/a.jpg. onCreate caches the AssetManager that the open and query methods share, so
 * those rely on it having run. Every type is reported as image/jpeg, query returns one metadata
 * row, and insert, update, delete and openFile change or open nothing.
 */
package com.mivorio.dev672710.app676513;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{

    public FileAssetProvider()
    {
    }

    /**
     * Builds the error text from the application-wide resources, so it depends on
     * MivorioApplication.onCreate having stored them.
     */
    private static String unableToOpenMessage(Uri uri)
    {
        android.content.res.Resources resources = MivorioApplication.getAppResources();
        return resources.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String selectionArgs[])
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Every URI gets the same MIME type, whatever the asset is.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
        throws FileNotFoundException
    {
        // The leading slash is cut to get the asset name; an empty or null path and a failed open
        // both end in FileNotFoundException.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if(path != null)
            try
            {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws IOException, reported as FileNotFoundException.
                return assetManager.openFd(path);
            }
            catch(IOException ioexception)
            {
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        else
            throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
        throws FileNotFoundException
    {
        // Same lookup as openAssetFile; mimeTypeFilter and opts are not consulted.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if(path != null)
            try
            {
                return assetManager.openFd(path);
            }
            catch(IOException ioexception)
            {
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        else
            throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    /**
     * Projection, selection and sort order are ignored; the cursor always holds exactly one row.
     */
    @Override
    public Cursor query(Uri uri, String projection[], String selection, String selectionArgs[], String sortOrder)
    {
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        // Length stays 0 when the path is empty, the asset cannot be opened, or its size is zero,
        // and all of these count as unknown size.
        long length = 0L;
        if(path != null)
            try
            {
                AssetFileDescriptor assetfiledescriptor = assetManager.openFd(path);
                if(assetfiledescriptor != null)
                {
                    length = assetfiledescriptor.getLength();
                    // The descriptor is opened only to read its length and is closed right away.
                    assetfiledescriptor.close();
                }
            }
            catch(IOException ioexception) { }
        MatrixCursor matrixcursor;
        String columns[];
        // The size column is only reported when the length is known
        if(length == 0L)
            columns = new String[] {
                "_display_name", "mime_type", "_data"
            };
        else
            columns = new String[] {
                "_display_name", "_size", "mime_type", "_data"
            };
        matrixcursor = new MatrixCursor(columns);
        // Row values follow the column order chosen above; display name and _data both hold the
        // last URI segment, so /images/a.jpg gives a.jpg.
        if(length != 0L)
            matrixcursor.addRow(new Object[] {
                uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment()
            });
        else
            matrixcursor.addRow(new Object[] {
                uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
            });
        return matrixcursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection, String selectionArgs[])
    {
        return 0;
    }

    private AssetManager assetManager;
}
