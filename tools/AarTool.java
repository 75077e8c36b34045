/*
 * Build helper run by Maven (exec-maven-plugin) in generate-sources, JDK only so it runs the same on
 * every machine: unzips the AARs that maven-dependency-plugin copied into target/aars, puts their
 * classes.jar and libs/*.jar on the class path (target/classes), runs Debian's aapt to make R and the
 * resources apk, and writes Robolectric's test_config.properties.
 * Arguments: base=<project dir> target=<build dir>
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Each AAR in target/aars is handled in sorted name order. It is exploded into its own folder, and
 * its jars are merged into the shared classes directory. Along the way the code collects the
 * library resource folders and the manifest packages of those libraries that ship a non-empty
 * R.txt. Those two collections then shape the single aapt command. The properties file is written
 * only after aapt exits with status 0.
 */
public class AarTool {

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        // Every argument must contain '='; without one, indexOf gives -1 and substring throws. A
        // repeated key keeps its last value.
        for (String arg : args) {
            int eq = arg.indexOf('=');
            opts.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        Path base = Paths.get(opts.get("base"));
        Path target = Paths.get(opts.get("target"));
        Path classes = target.resolve("classes");
        Path exploded = target.resolve("aars-exploded");
        Files.createDirectories(classes);

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // Requires target/aars to exist, since listFiles returns null for a missing directory.
        // Sorting fixes the order, so when two jars hold the same entry, the later AAR's copy wins
        // through REPLACE_EXISTING.
        File[] aars = target.resolve("aars").toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        Arrays.sort(aars);
        for (File aar : aars) {
            // For example, "foo-1.0.aar" becomes the folder "foo-1.0".
            Path out = exploded.resolve(aar.getName().replace(".aar", ""));
            unzip(aar.toPath(), out, null);
            Path classesJar = out.resolve("classes.jar");
            if (Files.exists(classesJar)) {
                // META-INF is skipped so that manifests and signature files from the library jars
                // do not pile up in the classes output.
                unzip(classesJar, classes, "META-INF/");
            }
            File[] libs = out.resolve("libs").toFile().listFiles((dir, name) -> name.endsWith(".jar"));
            if (libs != null) {
                for (File lib : libs) {
                    unzip(lib.toPath(), classes, "META-INF/");
                }
            }
            Path res = out.resolve("res");
            // Empty res folders are left out, so no -S flag is added for them.
            if (Files.isDirectory(res) && res.toFile().list().length > 0) {
                resDirs.add(res.toString());
            }
            Path rTxt = out.resolve("R.txt");
            // Only libraries with a non-empty R.txt get R classes. Their package comes from the
            // first package attribute found in their AndroidManifest.xml.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(out.resolve("AndroidManifest.xml")), "UTF-8"));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", rDir.toString(), "-F", apk.toString()));
        // The TreeSet removes duplicates and sorts the names, so two packages join as "a.b:c.d".
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // The app's own res folder goes before every library folder, because aapt gives earlier -S
        // folders precedence.
        cmd.add("-S");
        cmd.add(base.resolve("src/main/res").toString());
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit fails the Maven build before any config is written.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        String text = "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.example.vihaan.videouploaderfacebook\n";
        Files.write(config, text.getBytes("UTF-8"));
    }

    private static void unzip(Path zip, Path out, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // A null skipPrefix keeps every entry.
                if (skipPrefix != null && entry.getName().startsWith(skipPrefix)) {
                    continue;
                }
                Path file = out.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(file);
                } else {
                    Files.createDirectories(file.getParent());
                    // Copying from the ZipInputStream reads only the current entry's bytes.
                    Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
