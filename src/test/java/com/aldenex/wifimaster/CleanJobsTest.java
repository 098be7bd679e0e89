package com.aldenex.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.clean.adapter.GroupedMediaAdapter;
import com.aldenex.wifimaster.cleaner.scan.QQCacheCleaner;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.ve.ay.AppsDeleteActivity;
import com.aldenex.wifimaster.ve.ay.ChatCleanActivity;
import com.aldenex.wifimaster.ve.ay.CommonCleanResultActivity;
import com.aldenex.wifimaster.ve.ay.DeepCleanActivity;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.PhotoViewActivity;
import com.aldenex.wifimaster.ve.ay.ShortVideoCleanActivity;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.FileSizeUtils;
import com.to.base.common.ClickUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.Supplier;

/**
 * The cleaning jobs J10-J14, each from the main screen as a user reaches it, on Robolectric's
 * external storage (the tests make the junk they expect found and deleted) and PackageManager.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanJobsTest {

    private Application app;

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        app = prepare();
    }

    /** Past the statement, storage granted, and no state kept from an earlier test. */
    static Application prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_name_tosdk", 0).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Kept from an earlier test in this JVM: the last click at a later clock, the view-model
        // factory holding the earlier test's Application, a click guard whose reset was dropped,
        // the QQ cleaner's folders on the earlier test's storage.
        reset(ClickUtil.class, "lastClickTime", 0L);
        reset(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        reset(DebouncingOnClickListener.class, "enabled", true);
        reset(Class.forName(QQCacheCleaner.class.getName() + "$InstanceHolder"), "INSTANCE", new QQCacheCleaner());
        return app;
    }

    /** J10: the notification's one-key clean opens the junk card; its clean deletes the junk. */
    @Test
    public void oneKeyJunkClean() throws Exception {
        install("com.tencent.mm", "WeChat", null);
        File ad = file("tencent/MicroMsg/sns_ad_landingpages/ad.html", 2000);
        File residue = file("BaiduMap/cache/tile.dat", 3000);
        File photo = file("DCIM/photo.jpg", 1000);
        Intent intent = new Intent(app, MainActivity.class);
        SplashSource.setFrom(intent, 1);
        View root = main(intent);

        TextView button = root.findViewById(R.id.tv_one_key_clean);
        await(() -> "Clean now".contentEquals(button.getText()));
        assertEquals(size(5000), ((TextView) root.findViewById(R.id.tv_rubbish_size)).getText().toString());
        button.performClick();

        Intent result = await(() -> started(CommonCleanResultActivity.class.getName()));
        assertEquals(5000L, result.getLongExtra("extra_clean_size", 0));
        assertFalse(ad.exists() || residue.exists());
        assertTrue(photo.exists());
        Activity page = Robolectric.buildActivity(CommonCleanResultActivity.class, result).setup().get();
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains(size(5000) + " freed"));
    }

    /** J10: the notification's one-key clean tapped again rescans and shows the same junk size, not twice it. */
    @Test
    public void oneKeyJunkCleanAgainShowsSameSize() throws Exception {
        install("com.tencent.mm", "WeChat", null);
        file("tencent/MicroMsg/sns_ad_landingpages/ad.html", 2000);
        file("BaiduMap/cache/tile.dat", 3000);
        Intent intent = new Intent(app, MainActivity.class);
        SplashSource.setFrom(intent, 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        View root = main.get().getWindow().getDecorView();
        TextView first = root.findViewById(R.id.tv_one_key_clean);
        await(() -> "Clean now".contentEquals(first.getText()));
        assertEquals(size(5000), ((TextView) root.findViewById(R.id.tv_rubbish_size)).getText().toString());

        // A new junk card goes over the tabs; it starts its scan 500 ms after it is shown.
        main.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView again = root.findViewById(R.id.tv_one_key_clean);
        assertNotSame(first, again);
        await(() -> again.getVisibility() == View.VISIBLE && "Clean now".contentEquals(again.getText()));
        assertEquals(size(5000), ((TextView) root.findViewById(R.id.tv_rubbish_size)).getText().toString());
    }

    /**
     * J11: the notification's deep clean finds a duplicate file and deletes the copy; a second
     * visit shows the media store's pictures and music by kind and deletes a picture.
     */
    @Test
    public void deepCleanDeletesDuplicate() throws Exception {
        byte[] content = bytes(5000, 1);
        File a = write("DCIM/a.jpg", content);
        File copy = write("Download/a (1).jpg", content);
        File other = write("DCIM/b.jpg", bytes(5000, 2));
        Intent intent = new Intent(app, MainActivity.class);
        SplashSource.setFrom(intent, 4);
        main(intent);

        View root = open(DeepCleanActivity.class);
        tap(root, "Files stored more than once");
        root.findViewById(R.id.cb_select_all).performClick();
        idle();
        tap(root, "Delete " + size(5000));

        await(() -> AppHost.texts(root).contains(size(5000) + " freed"));
        assertTrue(a.exists() != copy.exists());
        assertTrue(other.exists());

        File song = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", 3000);
        File picture = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "c.jpg", 4000);
        View page = Robolectric.buildActivity(DeepCleanActivity.class).setup().get().getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.rcv);
        await(() -> {
            // The kinds come last: scrolled to the end, as a user would.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return row(page, "1 pictures") != null && row(page, "1 music files") != null;
        });
        tap(page, "1 pictures");
        RecyclerView detail = page.findViewById(R.id.rcv_detail);
        assertTrue(detail.getAdapter() instanceof GroupedMediaAdapter);
        await(() -> find(detail, DateUtils.formatDay(picture.lastModified())) != null && find(detail, size(4000)) != null);
        page.findViewById(R.id.cb_select_all).performClick();
        idle();
        tap(page, "Delete " + size(4000));
        await(() -> !picture.exists());
        assertTrue(song.exists() && other.exists());
    }

    /** J12: the tools tab's WeChat cleaner groups WeChat's folders by kind and cleans the junk. */
    @Test
    public void weChatClean() throws Exception {
        String account = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";
        File log = file("tencent/MicroMsg/xlog/1.xlog", 1000);
        File cache = file("tencent/MicroMsg/CheckResUpdate/res.bin", 2000);
        File image = file(account + "image2/ab/img.jpg", 4000);
        File voice = file(account + "voice2/v.amr", 500);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File saved = write("tencent/MicroMsg/WeiXin/saved.jpg", jpeg.toByteArray());
        View main = main(new Intent(app, MainActivity.class));
        tap(main, "Me");
        tap(main, "WeChat Cleaner");

        View root = open(ChatCleanActivity.class);
        TextView junk = root.findViewById(R.id.tv_junk_size);
        await(() -> size(3000).contentEquals(junk.getText()) && row(root, "Images") != null);
        assertTrue(AppHost.texts(row(root, "Images")).contains(size(4000 + saved.length())));
        // Chat pictures under chat, saved pictures under saved; a tap previews the picture.
        tap(root, "Images");
        View detail = root.findViewById(R.id.lay_detail);
        await(() -> find(detail, size(4000)));
        assertNull(find(detail, size(saved.length())));
        tap(detail, "Saved images");
        tap(detail, size(saved.length()));
        Intent preview = await(() -> started(PhotoViewActivity.class.getName()));
        Activity photo = Robolectric.buildActivity(PhotoViewActivity.class, preview).setup().get();
        assertNotNull(((ImageView) photo.findViewById(R.id.photo_view)).getDrawable());
        root.findViewById(R.id.tv_clean).performClick();

        Intent result = await(() -> started(CommonCleanResultActivity.class.getName()));
        assertEquals(3000L, result.getLongExtra("extra_clean_size", 0));
        assertFalse(log.exists() || cache.exists());
        assertTrue(image.exists() && voice.exists() && saved.exists());
    }

    /** J13: the tools tab's video cleaner lists the short-video apps' cached videos and deletes them. */
    @Test
    public void shortVideoClean() throws Exception {
        String dir = "Android/data/com.ss.android.ugc.aweme/cache/video/";
        File v1 = file(dir + "1.mp4", 4000);
        File v2 = file(dir + "2.mp4", 6000);
        File note = file(dir + "index.txt", 100);
        View main = main(new Intent(app, MainActivity.class));
        tap(main, "Me");
        tap(main, "Video Cleaner");

        View root = open(ShortVideoCleanActivity.class);
        await(() -> find(root, "抖音"));
        tap(root, "Delete " + size(10000));

        await(() -> AppHost.texts(root).contains(size(10000) + " freed"));
        assertFalse(v1.exists() || v2.exists());
        assertTrue(note.exists());
    }

    /** J14: the tools tab's app manager lists an installed app; a tap asks the system to uninstall it. */
    @Test
    public void appManagerUninstall() throws Exception {
        install("com.example.notes", "Notes", apk("notes", 120));
        View main = main(new Intent(app, MainActivity.class));
        tap(main, "Me");
        tap(main, "App Manager");

        View root = open(AppsDeleteActivity.class);
        tap(root, "Notes");
        tap(root, "Uninstall (" + size(120L << 20) + ")");

        Intent uninstall = await(() -> started(Intent.ACTION_DELETE));
        assertEquals("package:com.example.notes", uninstall.getDataString());
    }

    // ---- the host's part ----

    private View main(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main.getWindow().getDecorView();
    }

    /** Starts the activity the app asked for, from the intent it used. */
    static View open(Class<? extends Activity> type) throws Exception {
        Intent intent = await(() -> started(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
    }

    static ApplicationInfo install(String pkg, String label, File apk) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.name = label;
        info.nonLocalizedLabel = label;
        if (apk != null) {
            info.sourceDir = apk.getPath();
        }
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        return info;
    }

    /** The next started activity whose class or action is what, skipping the others. */
    static Intent started(String what) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (what.equals(intent.getAction()) || intent.getComponent() != null
                    && what.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static String size(long bytes) {
        return FileSizeUtils.formatSize(bytes);
    }

    private static byte[] bytes(int length, long seed) {
        byte[] data = new byte[length];
        new Random(seed).nextBytes(data);
        return data;
    }

    static File file(String path, int length) throws Exception {
        return write(path, bytes(length, path.hashCode()));
    }

    /** A file of that size that the media store lists under that kind, where the store puts it. */
    static File media(Uri kind, String name, int length) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor row = resolver.query(resolver.insert(kind, values),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes(length, name.hashCode()));
            return file;
        }
    }

    /** An app's package file of that size (sparse). */
    static File apk(String name, int megabytes) throws Exception {
        File apk = file("apps/" + name + ".apk", 0);
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            out.setLength((long) megabytes << 20);
        }
        return apk;
    }

    static File write(String path, byte[] data) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** Runs the main looper 100 ms at a time, background work going on, until value is there. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            idle();
            Thread.sleep(10);
        }
        throw new AssertionError("not reached in time");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The shown TextView with this text under root, or null. */
    static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks what a finger on that text would click: the nearest view that takes clicks. */
    static void tap(View root, String text) throws InterruptedException {
        View view = await(() -> find(root, text));
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The list row holding the text, or null. */
    static View row(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
