/*
 * Unpacks the build's AAR dependencies so plain Maven tests can use them. main() runs the steps in
 * order: it unpacks each archive through unpack and unjar, rewrites its values files with fixIds,
 * gathers resource folders and R packages, runs aapt once, and writes the properties file that
 * points tests at aapt's output. Paths not passed as arguments are relative to the working folder,
 * so the tool must run from the project root.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by maven-antrun in generate-sources): Maven puts no AAR on a class path, so this copies each
 * AAR's classes into target/classes (test-only AARs into target/test-classes), extracts their resources and runs
 * aapt once over the app's and the AARs' resources, with the app's manifest copied to target/ carrying the
 * build's time as BUILD_APP_TIME. aapt writes the R classes and the resource package that
 * Robolectric loads through com/android/tools/test_config.properties.
 * <p>
 * Arguments: main AARs, test AARs (path lists), the target folder, the generated R folder.
 */
public class AarResources {

    /**
     * Added to the --extra-packages set first, so aapt also writes an R class under this package;
     * the LinkedHashSet keeps insertion order and drops duplicates.
     */
    private static final String APP_R_PACKAGE = "com.norrovex.game.plugin.common";
    /**
     * Captures the manifest's package attribute, e.g. package="com.example.lib" gives
     * com.example.lib.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[2]);
        Path genDir = Path.of(args[3]);
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path aarRoot = target.resolve("aars");
        Set<String> extraPackages = new LinkedHashSet<>();
        extraPackages.add(APP_R_PACKAGE);
        List<Path> resDirs = new ArrayList<>();
        for (String aar : split(args[0])) {
            Path out = aarRoot.resolve(new File(aar).getName());
            unpack(Path.of(aar), out, classes);
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) {
                // fixIds edits only the extracted copies, and it must run before aapt reads them.
                fixIds(res);
                resDirs.add(res);
            }
            Path rTxt = out.resolve("R.txt");
            // Only an AAR with a non-empty R.txt adds its package to the set; a missing or empty
            // R.txt, or a manifest with no package attribute, adds nothing.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find()) extraPackages.add(m.group(1));
            }
        }
        // Test AARs supply classes only; their resources are not passed to aapt.
        for (String aar : split(args[1])) {
            unpack(Path.of(aar), aarRoot.resolve(new File(aar).getName()), testClasses);
        }

        Files.createDirectories(genDir);
        Path manifest = target.resolve("AndroidManifest.xml");
        // The build time is the local time, formatted as year-month-day hours:minutes:seconds.
        String buildTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Files.writeString(manifest, Files.readString(Path.of("src/main/AndroidManifest.xml"))
                .replace("${buildAppTime}", buildTime));
        // -m writes the R sources under -J, -F writes the resource package, and -f overwrites
        // earlier output.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", genDir.toString(), "-F", target.resolve("resources.ap_").toString(), "-S", "src/main/res"));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        if (Files.isDirectory(Path.of("src/main/assets"))) {
            cmd.add("-A");
            cmd.add("src/main/assets");
        }
        cmd.add("--extra-packages");
        // Joined with colons, e.g. the app package and com.example.lib give
        // "com.norrovex.game.plugin.common:com.example.lib".
        cmd.add(String.join(":", extraPackages));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's own messages; a nonzero exit aborts the build with the full
        // command in the message.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The file is written under test-classes so it lands on the test class path.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n");
    }

    private static List<String> split(String paths) {
        List<String> list = new ArrayList<>();
        // Blank pieces are dropped, so an empty argument gives an empty list and "a.aar::b.aar"
        // (with ':' as separator) gives two paths.
        for (String p : paths.split(File.pathSeparator)) {
            if (!p.isBlank()) list.add(p);
        }
        return list;
    }

    /** Extracts res/, R.txt and the manifest into out, and the classes of classes.jar and libs/*.jar into classes. */
    private static void unpack(Path aar, Path out, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                // The classes of classes.jar and of each libs/ jar all go into one folder, so a
                // later entry with the same name replaces an earlier one.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unjar(zip, classes);
                } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    Path file = out.resolve(name);
                    Files.createDirectories(file.getParent());
                    // Files.copy reads only the current entry, because the zip stream signals
                    // end-of-stream at each entry boundary.
                    Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void unjar(InputStream jar, Path classes) throws IOException {
        // Left unclosed: closing it would also close the enclosing AAR stream, which unpack is
        // still reading.
        ZipInputStream zip = new ZipInputStream(jar);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            String name = entry.getName();
            if (entry.isDirectory() || name.endsWith("module-info.class") || name.equals("META-INF/MANIFEST.MF")) {
                continue;
            }
            Path file = classes.resolve(name);
            Files.createDirectories(file.getParent());
            Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** aapt1 rejects {@code <id name="x"/>} in values files; it takes {@code <item type="id" name="x"/>}. */
    private static void fixIds(Path res) throws IOException {
        try (var files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                // Only files in folders whose names begin with values, such as values-v21, are
                // rewritten.
                if (!file.getParent().getFileName().toString().startsWith("values")) continue;
                String xml = Files.readString(file, StandardCharsets.UTF_8);
                // Plain text replacement: <id name="x"/> becomes <item type="id" name="x"/>, and
                // each </id> becomes </item>.
                String fixed = xml.replace("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>");
                // A file is written only when a replacement changed it.
                if (!fixed.equals(xml)) Files.writeString(file, fixed, StandardCharsets.UTF_8);
            }
        }
    }
}
