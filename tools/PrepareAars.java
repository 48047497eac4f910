/*
 * Builds one aapt command while it walks the AARs, then runs that command once at the end. For
 * each AAR, main expands its jars through expandJar and copies its resources, rewriting id
 * elements in values files. It then adds that resource folder as a further -S and records the
 * AAR's package when its R.txt is non-empty. The app's own -S comes first, and the output options
 * -F and -J are appended only after every -S and the --extra-packages list.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: Maven puts no AAR on a class path. This expands each AAR in target/aar (its
 * classes.jar and libs/*.jar into target/classes, its res/ into target/aar-res), then runs
 * Debian's aapt to build the resource apk Robolectric loads and the R classes of the app and of
 * every AAR package. Usage: java tools/PrepareAars.java PROJECT_DIR
 */
public class PrepareAars {
    /**
     * Only the first package attribute found in the manifest text is used.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Matches only self-closing id elements: <id name="foo" /> becomes <item type="id"
     * name="foo"/>, while <id name="foo"></id> is left unchanged.
     */
    static final Pattern ID_ELEMENT = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");

    public static void main(String[] args) throws Exception {
        // The project directory must be given, or this throws ArrayIndexOutOfBoundsException.
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path resRoot = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(gen);

        // --non-constant-id makes the generated R fields non-final. -m writes R sources under
        // package folders. aapt gives the first matching -S directory precedence, so the app's own
        // resources win over any AAR's.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "--non-constant-id", "-m", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        // Keeps the AARs' order and drops a package name that two AARs share.
        Set<String> packages = new LinkedHashSet<>();
        File[] aars = target.resolve("aar").toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        // listFiles gives null when target/aar is missing, so aapt then builds the app's resources
        // alone.
        if (aars == null) aars = new File[0];
        for (File aar : aars) {
            // For example, target/aar/foo-1.0.aar goes to target/aar-res/foo-1.0/res.
            Path res = resRoot.resolve(aar.getName().replace(".aar", "")).resolve("res");
            boolean hasR = false;
            // An AAR without a manifest then matches no package and adds no extra package.
            String manifest = "";
            try (ZipFile zip = new ZipFile(aar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    if (entry.isDirectory()) continue;
                    // All jars expand into the same target/classes, so a class that appears in two
                    // jars is replaced by the one expanded later.
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            expandJar(in, classes);
                        }
                    } else if (name.startsWith("res/")) {
                        byte[] bytes = zip.getInputStream(entry).readAllBytes();
                        if (name.startsWith("res/values") && name.endsWith(".xml")) {
                            String text = new String(bytes, StandardCharsets.UTF_8);
                            Matcher m = ID_ELEMENT.matcher(text);
                            bytes = m.replaceAll("<item type=\"id\" name=\"$1\"/>").getBytes(StandardCharsets.UTF_8);
                        }
                        // Removes the leading "res/", so res/values/values.xml lands in
                        // res/values/values.xml under that AAR's folder.
                        Path out = res.resolve(name.substring(4));
                        Files.createDirectories(out.getParent());
                        Files.write(out, bytes);
                    } else if (name.equals("R.txt")) {
                        // An empty R.txt means the AAR has no resources to build an R class for;
                        // an unknown size (-1) still counts as present.
                        hasR = entry.getSize() != 0;
                    } else if (name.equals("AndroidManifest.xml")) {
                        manifest = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            }
            // Only an AAR that had files under res/ adds a -S, after the app's.
            if (Files.isDirectory(res)) {
                command.add("-S");
                command.add(res.toString());
            }
            Matcher m = PACKAGE.matcher(manifest);
            if (hasR && m.find()) packages.add(m.group(1));
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            // Joined with colons, for example "com.a:com.b"; aapt writes an R class for each of
            // these packages.
            command.add(String.join(":", packages));
        }
        command.addAll(List.of("-F", target.resolve("resources.ap_").toString(), "-J", gen.toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // aapt's output goes to this process's console; a non-zero exit throws with the full
        // command.
        if (aapt.waitFor() != 0) throw new IOException("aapt failed: " + String.join(" ", command));
    }

    /**
     * Does not close the stream, which the caller's try-with-resources closes.
     */
    static void expandJar(InputStream jar, Path into) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            String name = entry.getName();
            // && binds before ||, so directories and META-INF entries are skipped, except those
            // under META-INF/services.
            if (entry.isDirectory() || name.startsWith("META-INF/") && !name.startsWith("META-INF/services/")) continue;
            Path out = into.resolve(name);
            Files.createDirectories(out.getParent());
            // Copies the current entry up to its end; REPLACE_EXISTING lets reruns overwrite
            // earlier output.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
