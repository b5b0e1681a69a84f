// Stand-in for the Android Support Library (android.support.v4.content.FileProvider): builds the content:// Uri of a file under the given authority (the file's absolute path becomes the Uri path).
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
