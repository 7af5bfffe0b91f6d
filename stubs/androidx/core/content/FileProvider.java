// Stand-in for the core library's FileProvider: gives content Uris for files under getFilesDir() and serves
// them back (openFile, getType, display name and size) to the app that receives a share.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

    public static b_2 a(Context context, String authority) {
        return new b_2(context, authority);
    }

    /** Path strategy: files under getFilesDir() as content://authority/files/relative-path. */
    public static class b_2 {
        public final File root;
        public final String authority;

        public b_2(Context context, String authority) {
            // The root is always getFilesDir() under the name "files"; the library reads its roots
            // from the provider's XML paths metadata.
            this.root = context.getFilesDir();
            this.authority = authority;
        }

        public Uri a(File file) {
            try {
                String rootPath = root.getCanonicalPath();
                String path = file.getCanonicalPath();
                if (!path.startsWith(rootPath + "/")) {
                    throw new IllegalArgumentException("Failed to find configured root that contains " + path);
                }
                return new Uri.Builder().scheme("content").authority(authority)
                        .encodedPath("files/" + Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
        }

        public File a(Uri uri) {
            String path = uri.getPath();
            if (path == null || !path.startsWith("/files/")) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            return new File(root, path.substring("/files/".length()));
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    public File file(Uri uri) {
        return a(getContext(), uri.getAuthority()).a(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = file(uri).getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
