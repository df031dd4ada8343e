/*
 * Prepares the Android inputs for a JVM build. It extracts classes and resources from AAR
 * archives, then runs aapt once over the app's resources and every library's resources. That run
 * produces the R sources and a resource package, and a Robolectric config is written pointing at
 * the results. main drives each step in order: fetch the React Native AAR if it is absent, unpack
 * the main AARs (collecting res folders and package names) and the test AARs, build the aapt
 * command, and compare a stamp of that command plus file listings to skip aapt when nothing
 * changed. unpack caches each extraction behind a marker file.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run by maven-antrun-plugin in generate-sources with `java AndroidGlue.java`.
 * It fetches React Native 0.59.10 from the npm registry (its AAR is not on Maven Central), unzips every AAR
 * (classes.jar and libs/*.jar into target/classes, or target/test-classes for test AARs), links the app's res and
 * every library res with Debian's aapt (R for the app, for each library package and for the extra packages) and
 * writes Robolectric's test_config.properties.
 *
 * Arguments: basedir buildDir mainAars testAars extraPackages frameworkRes (AAR lists separated by the path separator,
 * in Maven's order).
 */
public class AndroidGlue {
    /**
     * Path relative to the build directory; it matches where fetchReactNative leaves the archive,
     * since that method extracts package/android under build/npm/react-native.
     */
    static final String RN = "npm/react-native/package/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar";

    /**
     * Expects six arguments in order; a[5] is passed to aapt as -I, and fewer arguments end in
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] a) throws Exception {
        Path base = Paths.get(a[0]), build = Paths.get(a[1]);
        List<String> main = split(a[2]), test = split(a[3]);
        Files.createDirectories(build.resolve("tmp"));
        Path rn = build.resolve(RN);
        if (!Files.exists(rn)) fetchReactNative(build.resolve("npm/react-native"));
        // Appended after all the Maven AARs, so its res folder becomes the last -S argument.
        main.add(rn.toString());

        Path work = build.resolve("aar-x");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : main) unpack(Paths.get(aar), work, build.resolve("classes"), resDirs, packages);
        // Test AARs get a throwaway list and set, so their resources and packages never reach
        // aapt; only their classes land in test-classes.
        for (String aar : test) unpack(Paths.get(aar), work, build.resolve("test-classes"), new ArrayList<>(), new LinkedHashSet<>());
        // Accepts colon or comma separators, drops blanks and trims; for example "a.b, c.d:" adds
        // a.b and c.d, and the LinkedHashSet keeps first-seen order without duplicates.
        for (String p : a[4].split("[:,]")) if (!p.isBlank()) packages.add(p.trim());

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        Path rOut = build.resolve("generated-sources/r"), apk = build.resolve("resources.ap_");
        // -f overwrites existing output and -m writes R sources into package directories under the
        // -J folder.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", a[5], "-S", res.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // -A is added only when the assets folder exists.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", rOut.toString(), "--extra-packages", String.join(":", packages), "-F", apk.toString()));

        // aapt runs again when any input file or the command changes (a deleted resource counts too)
        StringBuilder inputs = new StringBuilder(String.join(" ", cmd)).append('\n');
        // Missing paths add nothing to the listing, so creating one later changes the stamp and
        // forces a new aapt run.
        for (Path p : List.of(manifest, res, assets)) listing(p, inputs);
        Path stamp = build.resolve("resources.ap_.inputs");
        // contentEquals compares the stored text with the builder directly; both the package and
        // the stamp must exist to skip.
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).contentEquals(inputs)) {
            System.out.println("[android] resources up to date");
        } else {
            // Cleared first so R files of packages that left the list do not linger.
            deleteTree(rOut);
            Files.createDirectories(rOut);
            run(cmd, base);
            // Written only after run returns, and run throws on a nonzero exit, so a failed aapt
            // run is retried on the next build.
            Files.writeString(stamp, inputs);
        }

        // Rewritten on every build, whether or not aapt ran.
        Path cfg = build.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + manifest
                + "\nandroid_merged_assets=" + assets + "\nandroid_custom_package=com.prisavo.beibuwan\n");
    }

    /**
     * Splits on the platform path separator taken literally and keeps only .aar entries; on Unix
     * "x.jar:y.aar" gives [y.aar], and an empty argument gives an empty list.
     */
    static List<String> split(String s) {
        return Arrays.stream(s.split(Pattern.quote(File.pathSeparator))).filter(x -> x.endsWith(".aar"))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * npm pack drops the tarball into dir; tar extracts only package/android, and either command
     * failing throws from run.
     */
    static void fetchReactNative(Path dir) throws Exception {
        Files.createDirectories(dir);
        run(List.of("npm", "pack", "react-native@0.59.10", "--silent"), dir);
        run(List.of("tar", "xzf", "react-native-0.59.10.tgz", "package/android"), dir);
        Files.delete(dir.resolve("react-native-0.59.10.tgz"));
    }

    /** Unzips one AAR into its own folder (once), and its classes into classesDir. */
    static void unpack(Path aar, Path work, Path classesDir, List<Path> resDirs, Set<String> packages) throws IOException {
        // The folder name joins the hex hash of the absolute path with the file name, so two AARs
        // with the same name in different folders get separate folders.
        Path dest = work.resolve(Integer.toHexString(aar.toAbsolutePath().toString().hashCode()) + "-" + aar.getFileName());
        // One marker per target folder name (classes or test-classes), so an AAR listed for both
        // main and test is extracted once for each.
        Path done = dest.resolve(".done-" + classesDir.getFileName());
        if (!Files.exists(done)) {
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    // Keeps only class jars, resources, the manifest and R.txt; everything else in
                    // the AAR is skipped.
                    if (e.isDirectory() || !(n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar") || n.startsWith("res/")
                            || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) continue;
                    Path out = dest.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                    // Each jar is exploded into the classes folder right after it is written.
                    if (n.endsWith(".jar")) unzipClasses(out, classesDir);
                }
            }
            // Created even when no entry matched, so the marker below can still be written.
            Files.createDirectories(dest);
            // The marker is written last, so an interrupted extraction runs again from the start.
            Files.writeString(done, "");
        }
        // Runs on every call, cached or not, because resDirs is rebuilt on each build.
        if (Files.isDirectory(dest.resolve("res"))) resDirs.add(dest.resolve("res"));
        Path rTxt = dest.resolve("R.txt"), man = dest.resolve("AndroidManifest.xml");
        // A package is collected only for libraries with a non-empty R.txt and a manifest; the
        // first package="..." attribute wins, e.g. package="com.x" adds com.x.
        if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(man)) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
            if (m.find()) packages.add(m.group(1));
        }
    }

    static void unzipClasses(Path jar, Path to) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // The manifest is skipped so no jar leaves a META-INF/MANIFEST.MF in the classes
                // folder.
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target folder, such as ../x.class, are
                // dropped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes; a class with the same name in a later jar
                // overwrites the earlier one.
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                // the entry's own time keeps the compiler's "nothing to compile" on warm builds
                if (e.getTime() > 0) Files.setLastModifiedTime(out, java.nio.file.attribute.FileTime.fromMillis(e.getTime()));
            }
        }
    }

    /**
     * Appends one "path mtime size" line per regular file, sorted so the same tree always yields
     * the same text.
     */
    static void listing(Path p, StringBuilder sb) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                sb.append(f).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append(' ').append(Files.size(f)).append('\n');
        }
    }

    static void run(List<String> cmd, Path dir) throws Exception {
        // The child shares this process's console, so aapt, npm and tar output shows in the build
        // log.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parent folders, so each folder is empty by
            // the time it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
