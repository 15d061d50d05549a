package common;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileMoveUtils {
    /** Copies from to to; a failure is shown to the user and returns false. */
    public static boolean copyFile(Context context, File from, File to) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Toast.makeText(context, "Could not copy " + from.getName(), Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
