/*
 * Checks, under Robolectric, the rules beneath the cleaning features. It covers which packages
 * each cleaner.db loader reports, how the chat cleaners sort files into numbered groups, duplicate
 * and recent-file detection, and the sums of what is selected. It also covers deleting files that
 * cannot be removed, the app list order and the large-file sort tabs. Files and packages are
 * created through the static helpers shared with CleanJobsTest, and the backend is started once
 * for the whole class. The private helpers at the bottom reduce each result to a sorted map, set
 * or string, so every assertion compares a single text.
 */
package com.aldenex.wifimaster;

import static com.aldenex.wifimaster.CleanJobsTest.apk;
import static com.aldenex.wifimaster.CleanJobsTest.await;
import static com.aldenex.wifimaster.CleanJobsTest.file;
import static com.aldenex.wifimaster.CleanJobsTest.install;
import static com.aldenex.wifimaster.CleanJobsTest.size;
import static com.aldenex.wifimaster.CleanJobsTest.started;
import static com.aldenex.wifimaster.CleanJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aldenex.wifimaster.clean.PackageUsage;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileGroup;
import com.aldenex.wifimaster.clean.chat.JunkFileManager;
import com.aldenex.wifimaster.junk.model.JunkGroup;
import com.aldenex.wifimaster.cleaner.scan.FileScanner;
import com.aldenex.wifimaster.cleaner.scan.QQCacheCleaner;
import com.aldenex.wifimaster.cleaner.scan.ScanCallback;
import com.aldenex.wifimaster.cleaner.scan.WeChatCacheCleaner;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.scan2.AdJunkLoader;
import com.aldenex.wifimaster.scan2.AppCacheLoader;
import com.aldenex.wifimaster.scan2.JunkLoader;
import com.aldenex.wifimaster.scan2.ResidueLoader;
import com.aldenex.wifimaster.ve.ay.ChatCleanActivity;
import com.aldenex.wifimaster.ve.ay.CommonCleanResultActivity;
import com.aldenex.wifimaster.ve.ay.DeepCleanActivity;
import com.aldenex.wifimaster.viewmodel.AppCacheViewModel;
import com.aldenex.wifimaster.viewmodel.FileCleanViewModel;
import com.aldenex.wifimaster.viewmodel.ShortVideoViewModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * The rules the cleaning jobs rest on: the junk rules of cleaner.db, the chat cleaners' folders,
 * duplicate and recent-file detection, the sums of what is selected and the orders offered.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanRulesTest {

    /**
     * Application returned by CleanJobsTest.prepare() before each test; the view models and
     * intents below are built on it.
     */
    private Application app;

    @BeforeClass
    public static void host() throws Exception {
        // Runs once, before any @Before, so every test in the class talks to the same backend.
        AppHost.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        app = CleanJobsTest.prepare();
    }

    /** Residue only of apps not installed; ads and cache only of installed ones. */
    @Test
    public void junkRulesOfCleanerDb() throws Exception {
        // Only these three packages are installed. So the kgmusic file (com.kugou.android) counts
        // as residue, while the news app's ad file and the map app's folder show up in none of the
        // three maps.
        install("com.tencent.mm", "WeChat", null);
        install("com.tencent.mobileqq", "QQ", null);
        install("com.autonavi.minimap", "Amap", null);
        file("tencent/MicroMsg/sns_ad_landingpages/a.html", 500);
        file("Android/data/com.ss.android.article.news/cache/ad/x.dat", 600);
        file("tencent/MobileQQ/thumb/t.jpg", 400);
        file("kgmusic/song.tmp", 700);
        file("autonavi/map.dat", 300);

        // groups() keys sizes by package in a TreeMap, so each toString is a sorted, exact
        // listing: one package per loader here, with the byte count that file() wrote.
        assertEquals("{com.kugou.android=700}", groups(new ResidueLoader()).toString());
        assertEquals("{com.tencent.mm=500}", groups(new AdJunkLoader()).toString());
        assertEquals("{com.tencent.mobileqq=400}", groups(new AppCacheLoader()).toString());
    }

    /** QQ voice only in QQ-number folders, QQ videos only as .mp4; WeChat only in account folders. */
    @Test
    public void chatCleanersSortFoldersIntoKinds() throws Exception {
        // The group numbers are the ones each cleaner passes to onFileFound. The qzone voice file,
        // Movies/clip.mp4 and the WeChat voice file outside an account folder must appear in no
        // group.
        file("tencent/MobileQQ/12345678/ptt/a.amr", 10);
        file("tencent/MobileQQ/qzone/ptt/b.amr", 10);
        file("Movies/QQ视频_1.mp4", 10);
        file("Movies/clip.mp4", 10);
        file("tencent/MobileQQ/shortvideo/thumbs/t.jpg", 10);
        file("tencent/MobileQQ/shortvideo/x/s.mp4", 10);
        file("tencent/QQfile_recv/doc.pdf", 10);
        // A 32-hex-digit folder counts as a WeChat account, so v.amr is found; "notanaccount" is
        // not one, so w.amr is skipped.
        file("tencent/MicroMsg/0123456789abcdef0123456789abcdef/voice2/v.amr", 10);
        file("tencent/MicroMsg/notanaccount/voice2/w.amr", 10);
        file("tencent/MicroMsg/Download/report.pdf", 10);

        // scan() takes the cleaner's scan method as a Consumer<ScanCallback> and blocks until
        // onScanFinished; QQCacheCleaner is built fresh while the WeChat cleaner comes from
        // getInstance().
        assertEquals("{3=[doc.pdf], 4=[t.jpg], 5=[QQ视频_1.mp4, s.mp4], 6=[a.amr]}",
                scan(new QQCacheCleaner()::scan).toString());
        assertEquals("{3=[report.pdf], 6=[v.amr]}", scan(WeChatCacheCleaner.getInstance()::scan).toString());
    }

    /** QQ: a kind opens by sub type; deleting all chat images leaves the saved ones. */
    @Test
    public void chatKindCleanDeletesTheCheckedSubType() throws Exception {
        // Both files are images, but only the one under the QQ chat cache may go; the saved image
        // must survive the same clean.
        File chat = file("tencent/MobileQQ/chatpic/chatimg/a.jpg", 3000);
        File saved = file("Tencent/QQ_Images/b.jpg", 2000);
        // With extra_clean_type 2 the screen's Images kind lists only the chat image, which is why
        // the delete button reads the 3000-byte size.
        Intent intent = new Intent(app, ChatCleanActivity.class).putExtra("extra_clean_type", 2);
        View root = Robolectric.buildActivity(ChatCleanActivity.class, intent).setup().get().getWindow().getDecorView();
        tap(root, "Images");
        tap(root, "Select all");
        tap(root, "Delete " + size(3000));
        // Runs 600 ms of main-looper time so the confirmation dialog is showing before its own
        // Delete button, labelled with the same size, is tapped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete " + size(3000));

        // await polls until the result activity has been started; its size extra must count just
        // the 3000 bytes of the chat image.
        Intent result = await(() -> started(CommonCleanResultActivity.class.getName()));
        assertEquals(3000L, result.getLongExtra("extra_clean_size", 0));
        assertFalse(chat.exists());
        assertTrue(saved.exists());
    }

    /** Duplicates: same size, then same MD5; recent files: newest first, hidden and empty left out. */
    @Test
    public void fileScannerFindsDuplicatesAndRecentFiles() throws Exception {
        // a and its byte-for-byte copy match in size and content. b has the same 4096-byte size
        // yet must not join their group, so a size match alone never groups files.
        File a = file("DCIM/a.jpg", 4096);
        File copy = CleanJobsTest.write("Pictures/a copy.jpg", Files.readAllBytes(a.toPath()));
        // The times fix the recent order. The hidden and the empty file (1.4e12) are newest but
        // excluded, leaving b (1.3e12), c (1.2e12) and the copy (1.1e12) as the three newest,
        // while a (1.0e12) falls past the limit of 3.
        file("DCIM/b.jpg", 4096).setLastModified(1_300_000_000_000L);
        file("DCIM/c.jpg", 100).setLastModified(1_200_000_000_000L);
        copy.setLastModified(1_100_000_000_000L);
        a.setLastModified(1_000_000_000_000L);
        file("DCIM/.hidden", 200).setLastModified(1_400_000_000_000L);
        file("DCIM/empty.txt", 0).setLastModified(1_400_000_000_000L);

        List<JunkFileGroup> groups = FileScanner.scanSimilarGroups();
        assertEquals(1, groups.size());
        assertEquals(new TreeSet<>(Arrays.asList(a.getPath(), copy.getPath())), paths(groups.get(0).getFiles()));
        assertEquals(Arrays.asList("b.jpg", "c.jpg", "a copy.jpg"), names(FileScanner.scanRecentFiles(3)));
    }

    /** Selecting all duplicates keeps each group's first file; a chat group drops what was deleted. */
    @Test
    public void selectedSizesCountOnlyTheSelected() throws Exception {
        // Group a has three 100-byte files and group b two 50-byte files. Selecting all while
        // keeping each group's first file leaves a2, a3 and b2, which is 3 files and 100 + 100 +
        // 50 = 250 bytes, with the all-selected flag true.
        FileCleanViewModel model = new FileCleanViewModel(app);
        List<JunkFileGroup> groups = new ArrayList<>();
        groups.add(new JunkFileGroup("a", junk(file("a1", 100), file("a2", 100), file("a3", 100))));
        groups.add(new JunkFileGroup("b", junk(file("b1", 50), file("b2", 50))));
        model.similarGroups.setValue(groups);
        model.selectGroupItems(true);
        assertEquals("3 250 true", stats(cb -> model.countSelectedDuplicates(cb)));

        File kept = file("c1", 10);
        File gone = file("c2", 20);
        // Both files land in TYPE_DEFAULT in the order added. Only the second (20 bytes) is
        // marked, so the stats read 1 file, 20 bytes and not all selected.
        JunkFileManager manager = new JunkFileManager();
        for (JunkFile f : junk(kept, gone)) {
            manager.addFile(f);
        }
        manager.getGroup(JunkFile.TYPE_DEFAULT).get(1).setSelected(true);
        assertEquals("1 20 false", stats(cb -> manager.queryGroupStats(JunkFile.TYPE_DEFAULT, cb)));
        // Deleting the group removes only the marked c2, so the manager's total falls to c1's 10
        // bytes and c1 stays on disk.
        manager.deleteGroup(JunkFile.TYPE_DEFAULT, null);
        assertEquals(10, manager.getTotalSize());
        assertTrue(kept.exists());
        assertFalse(gone.exists());
    }

    /**
     * A selected file that can't be deleted (a file of /proc, which even root can't remove) stays
     * listed and unmarked in the deep clean's lists, its duplicate group, a chat group and a video
     * group, while the deletable ones go.
     */
    @Test
    public void undeletableFileStaysListed() throws Exception {
        // /proc/version exists but cannot be deleted. The same path goes into the recent list, the
        // duplicate group, the manager's group and the video group.
        File locked = new File("/proc/version");
        FileCleanViewModel model = new FileCleanViewModel(app);
        List<JunkFile> recent = junk(locked, file("r1", 30));
        List<JunkFile> copies = junk(file("d1", 40), locked, file("d2", 40));
        JunkFileManager manager = new JunkFileManager();
        manager.addFile(new JunkFile(locked));
        // Every file except d1 is marked, so each list holds the locked file plus deletable marked
        // ones, and d1 stays as the unmarked member of the duplicate group.
        for (List<JunkFile> list : Arrays.asList(recent, copies, manager.getGroup(JunkFile.TYPE_DEFAULT))) {
            for (JunkFile f : list) {
                f.setSelected(!f.getPath().endsWith("d1"));
            }
        }
        model.recentFiles.setValue(recent);
        model.deleteByType(FileCleanViewModel.TYPE_RECENT);
        // Only r1's 30 bytes are freed. totalSize is then set back to null so the next await waits
        // for the new sum instead of seeing 30 again.
        assertEquals(30L, (long) await(() -> model.totalSize.getValue()));
        model.totalSize.setValue(null);
        model.similarGroups.setValue(new ArrayList<>(Arrays.asList(new JunkFileGroup("d", copies))));
        model.deleteByType(FileCleanViewModel.TYPE_SIMILAR_GROUP);
        // From the duplicate group only d2's 40 bytes go: d1 is unmarked and the locked file
        // fails.
        assertEquals(40L, (long) await(() -> model.totalSize.getValue()));
        manager.deleteGroup(JunkFile.TYPE_DEFAULT, null);
        // The video cleaner tells of each file it removed, one by one.
        ShortVideoViewModel videos = new ShortVideoViewModel();
        JunkGroup videoGroup = new JunkGroup("v", "v");
        for (File f : new File[]{file("v1.mp4", 10), locked, file("v2.mp4", 20)}) {
            // This JunkFile is the junk.model class, not the chat JunkFile used above; each item
            // is built with the file's path and length and true.
            videoGroup.addItem(new com.aldenex.wifimaster.junk.model.JunkFile(f.getPath(), f.length(), true));
        }
        List<String> removed = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every removal the view model posts is
        // recorded by the test itself.
        videos.removedFile.observeForever(f -> removed.add(new File(f.path).getName()));
        videos.groups.setValue(new ArrayList<>(Arrays.asList(videoGroup)));
        videos.deleteSelected();
        // 10 + 20 = 30 bytes freed. The locked file is neither reported as removed nor taken out,
        // so one item is left in the group.
        assertEquals(30L, (long) await(() -> videos.freedSize.getValue()));
        assertEquals(Arrays.asList("v1.mp4", "v2.mp4"), removed);
        assertEquals(1, videoGroup.getItems().size());

        // After all the deletes, the recent list holds only the locked file, the duplicate group
        // holds d1 and the locked file, and neither copy of the locked file is flagged deleted.
        assertEquals(Arrays.asList("version"), names(recent));
        assertEquals(Arrays.asList("d1", "version"), names(model.similarGroups.getValue().get(0).getFiles()));
        assertEquals(1, manager.getGroup(JunkFile.TYPE_DEFAULT).size());
        assertFalse(recent.get(0).isDeleted() || copies.get(1).isDeleted());
    }

    /** The app manager lists user apps largest first, without system apps and itself. */
    @Test
    public void appManagerListsUserAppsLargestFirst() throws Exception {
        install("com.example.notes", "Notes", apk("notes", 150));
        install("com.example.maps", "Maps", apk("maps", 300));
        // install returns the package's ApplicationInfo, so setting FLAG_SYSTEM on it turns this
        // package into a system app that must not be listed.
        install("com.example.system", "System", apk("system", 500)).flags |= ApplicationInfo.FLAG_SYSTEM;
        AppCacheViewModel model = new AppCacheViewModel(app);
        model.loadApps();

        List<PackageUsage> apps = await(() -> model.apps.getValue());
        // The printed value is each PackageUsage's lastUsedTime. 314572800 is 300 × 1048576 and
        // 157286400 is 150 × 1048576, matching the size arguments given to apk().
        assertEquals("com.example.maps 314572800, com.example.notes 157286400", usages(apps));

        // Many apps of two sizes, in an order where a comparison that calls equal sizes unequal
        // makes the sort throw and the list never come.
        String sizes = "1001010100110011001110001000011110010010100100110001000001110100";
        // Each digit of the 64-character string picks an apk size argument of 60 or 70. With the
        // system app left out that gives 2 + 64 = 66 listed apps.
        for (int i = 0; i < sizes.length(); i++) {
            String name = String.format("app%02d", i);
            install("com.example." + name, name, apk(name, 60 + 10 * (sizes.charAt(i) - '0')));
        }
        // Cleared so that await waits for the list of this second load rather than returning the
        // first one.
        model.apps.setValue(null);
        model.loadApps();
        apps = await(() -> model.apps.getValue());
        assertEquals(66, apps.size());
        // Only the two ends of the list are checked; the 64 apps between them are not compared one
        // by one.
        assertEquals("com.example.maps 314572800", usages(apps.subList(0, 1)));
        assertEquals("com.example.notes 157286400", usages(apps.subList(65, 66)));
    }

    /** The large-file detail offers newest, oldest, largest and smallest first, in that order. */
    @Test
    public void largeFileSortOptions() throws Exception {
        // The times and sizes give different orders: by time c, b, a newest first, by size b, a, c
        // largest first.
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        file("Download/a.bin", 2000).setLastModified(now - 3 * day);
        file("Download/b.bin", 3000).setLastModified(now - 2 * day);
        file("Download/c.bin", 1000).setLastModified(now - day);
        View root = Robolectric.buildActivity(DeepCleanActivity.class, new Intent(app, DeepCleanActivity.class))
                .setup().get().getWindow().getDecorView();
        tap(root, "Files that take up much space");

        // The first tab is checked at once. Each later tab is awaited, because the page may
        // reorder only after the tap returns.
        ViewPager2 pages = root.findViewById(R.id.vp_detail);
        assertEquals("[c.bin, b.bin, a.bin]", shown(pages));
        String[] tabs = {"Oldest first", "Largest first", "Smallest first"};
        String[] orders = {"[a.bin, b.bin, c.bin]", "[b.bin, a.bin, c.bin]", "[c.bin, a.bin, b.bin]"};
        for (int i = 0; i < tabs.length; i++) {
            tap(root, tabs[i]);
            String order = orders[i];
            await(() -> order.equals(shown(pages)));
        }
    }

    // ---- helpers ----

    private static Map<String, Long> groups(JunkLoader loader) {
        // Only onCategoryScanned fills the map, putting each group's size under its package name.
        // A package reported in several categories keeps the size from the last one.
        Map<String, Long> sizes = new TreeMap<>();
        loader.load(new JunkLoader.ScanListener() {
            @Override
            public void onGroupScanned(AppJunkInfo group) {
            }

            @Override
            public void onCategoryScanned(JunkCategory category) {
                for (AppJunkInfo group : category.getGroups()) {
                    sizes.put(group.getPackageName(), group.getSize());
                }
            }
        });
        return sizes;
    }

    /** What a chat cleaner found, by group, once it reports the scan finished. */
    private static Map<Integer, Set<String>> scan(Consumer<ScanCallback> cleaner) throws Exception {
        // TreeMap and TreeSet keep groups and names sorted, so the toString compared by the test
        // does not depend on the order of discovery; the synchronized blocks cover callbacks
        // arriving on another thread.
        Map<Integer, Set<String>> found = new TreeMap<>();
        CountDownLatch done = new CountDownLatch(1);
        cleaner.accept(new ScanCallback() {
            @Override
            public void onFileFound(int group, JunkFile file) {
                synchronized (found) {
                    found.computeIfAbsent(group, g -> new TreeSet<>()).add(file.getName());
                }
            }

            @Override
            public void onGroupScanned(int group) {
            }

            @Override
            public void onScanFinished() {
                done.countDown();
            }
        });
        // Fails the test if onScanFinished has not come within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        synchronized (found) {
            return found;
        }
    }

    /**
     * Wraps each file in the chat JunkFile, keeping the order given, which the tests rely on when
     * they pick entries by index.
     */
    private static List<JunkFile> junk(File... files) {
        List<JunkFile> list = new ArrayList<>();
        for (File f : files) {
            list.add(new JunkFile(f));
        }
        return list;
    }

    /**
     * The text is read as soon as accept returns, so it holds the count, size and all-selected
     * flag only if the query calls back before returning.
     */
    private static String stats(Consumer<JunkFileManager.GroupStatsCallback> query) {
        StringBuilder out = new StringBuilder();
        query.accept((count, size, all) -> out.append(count).append(' ').append(size).append(' ').append(all));
        return out.toString();
    }

    /**
     * A sorted set, so a duplicate group's members compare equal whatever order the scanner put
     * them in.
     */
    private static Set<String> paths(List<JunkFile> files) {
        Set<String> paths = new TreeSet<>();
        for (JunkFile f : files) {
            paths.add(f.getPath());
        }
        return paths;
    }

    private static List<String> names(List<JunkFile> files) {
        List<String> names = new ArrayList<>();
        for (JunkFile f : files) {
            names.add(f.getName());
        }
        return names;
    }

    /**
     * Joins "package value" pairs with ", ", the value being the lastUsedTime field.
     */
    private static String usages(List<PackageUsage> apps) {
        StringBuilder out = new StringBuilder();
        for (PackageUsage usage : apps) {
            out.append(out.length() > 0 ? ", " : "").append(usage.packageName).append(' ').append(usage.lastUsedTime);
        }
        return out.toString();
    }

    /** The .bin names the current page of the pager lists, in order. */
    private static String shown(ViewPager2 pager) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. The current page is
        // looked up by position, and a page not laid out yet yields an empty list.
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
        List<String> names = new ArrayList<>();
        for (String text : page == null ? new ArrayList<String>() : AppHost.texts(page)) {
            if (text.endsWith(".bin")) {
                names.add(text);
            }
        }
        return names.toString();
    }
}
