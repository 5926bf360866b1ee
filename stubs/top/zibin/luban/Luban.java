// Stand-in for Luban 1.x (top.zibin.luban, not served by any registry): JPEG compression of
// images. Files of at most ignoreBy KB are returned as they are; larger ones are decoded with an
// inSampleSize (longer side down to about 1280 px), turned upright from their EXIF orientation
// and written as JPEG into the target directory.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreByKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a background thread; the listener hears about each file on the main thread. */
        public void launch() {
            // Luban itself runs the loaded paths one after another on a serial executor; this stub
            // starts a separate thread per path, so files compress at the same time and their
            // onSuccess and onError calls may arrive in any order.
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onStart();
                    }
                });
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final File result = compress(path);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onSuccess(result);
                                }
                            });
                        } catch (final Throwable e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onError(e);
                                }
                            });
                        }
                    }
                }, "luban").start();
            }
        }

        /** Compresses on the calling thread, one result per loaded path. */
        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (String path : paths) results.add(compress(path));
            return results;
        }

        private File compress(String path) throws IOException {
            if (path == null) throw new IOException("no image path");
            File source = new File(path);
            if (!source.isFile()) throw new IOException("image not found: " + path);
            if (source.length() <= ignoreByKb * 1024L) return source;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("not an image: " + path);
            // Luban derives the sample size from the image's aspect ratio and side lengths; this
            // stub only doubles it while the longer side divided by twice the current value is at
            // least 1280, so a 4000 px side gives 2 (4000/2 = 2000 goes on, 4000/4 = 1000 stops)
            // and decodes at about 2000 px.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) throw new IOException("cannot decode image: " + path);

            int degrees = rotation(source);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) bitmap.recycle();
                bitmap = rotated;
            }

            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File target = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
            OutputStream out = new FileOutputStream(target);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) throw new IOException("JPEG encoding failed");
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            InputStream in = new FileInputStream(file);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }

        private static int rotation(File file) {
            try (InputStream in = new FileInputStream(file)) {
                int o = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (o == ExifInterface.ORIENTATION_ROTATE_90) return 90;
                if (o == ExifInterface.ORIENTATION_ROTATE_180) return 180;
                if (o == ExifInterface.ORIENTATION_ROTATE_270) return 270;
            } catch (IOException ignored) {
                // No EXIF data: keep as decoded.
            }
            return 0;
        }
    }
}
