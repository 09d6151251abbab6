/*
 * Build step for the Android parts that Maven does not do on its own (run by maven-antrun-plugin):
 * unpacks the AARs' classes into target/classes (test-only AARs into target/test-classes), links
 * src/main/res with the AARs' res through Debian's aapt, writes R for the manifest package and a
 * small R for every other package that code refers to, and writes Robolectric's test config.
 * Arguments: project dir, target dir, framework-res.apk.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        String framework = args[2];
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> testAars = new ArrayList<>(readList(target.resolve("aars-test.txt")));
        testAars.removeAll(mainAars);
        // class folders are made anew each build, so no class of a file left out since stays behind
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        deleteTree(classes);
        deleteTree(testClasses);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar);
            copyClasses(dir, classes);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) packages.add(pkg);
        }
        for (Path aar : testAars) copyClasses(unpack(aar), testClasses);

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        String mainPackage = manifestPackage(manifest);
        Path gen = target.resolve("src-main/gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-I", framework, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path mainR = gen.resolve(mainPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(mainR).replace("public static final class ", "public static class ");
        // androidx.core asks for android:lStar (API 31), which the API 29 link can't hold: its own lStar stands in
        r = r.replaceAll("(public static final int ColorStateListItem_lStar = (\\d+);)",
                "$1\n        public static final int ColorStateListItem_android_lStar = $2;");
        Files.writeString(mainR, r);
        List<String> kinds = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        while (m.find()) kinds.add(m.group(1));

        // packages whose R the code names; the first commit's own R.java files stay as they are
        Path src = target.resolve("src-main");
        Pattern use = Pattern.compile("\\b(com\\.taltalia(?:\\.\\w+)*)\\.R\\b");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java") || x.toString().endsWith(".kt"))::iterator) {
                Matcher u = use.matcher(Files.readString(f));
                while (u.find()) packages.add(u.group(1));
            }
        }
        packages.remove(mainPackage);
        for (String pkg : packages) {
            Path own = src.resolve(pkg.replace('.', '/')).resolve("R.java");
            if (Files.exists(own)) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String k : kinds) sb.append("    public static final class ").append(k).append(" extends ")
                    .append(mainPackage).append(".R.").append(k).append(" {}\n");
            sb.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }

        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_custom_package=" + mainPackage + "\n");
    }

    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Unzips an AAR once into target/aar/NAME, with the text rewrites its res needs to link with aapt. */
    static Path unpack(Path aar) throws IOException {
        Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
        Path done = dir.resolve(".done");
        if (Files.exists(done)) return dir;
        deleteTree(dir);
        unzip(aar, dir, n -> true);
        Path res = dir.resolve("res");
        macros.clear();
        if (Files.isDirectory(res)) {
            // aapt 10 knows no <macro>: its uses are replaced by its value
            try (Stream<Path> w = Files.walk(res)) {
                for (Path f : (Iterable<Path>) w.filter(x -> x.getParent().getFileName().toString().startsWith("values")
                        && x.toString().endsWith(".xml"))::iterator) {
                    Matcher m = Pattern.compile("<macro name=\"([^\"]*)\">([^<]*)</macro>").matcher(Files.readString(f));
                    while (m.find()) macros.put(m.group(1), m.group(2).trim());
                    Matcher d = Pattern.compile("<dimen name=\"([^\"]*)\">[^<]*%</dimen>").matcher(Files.readString(f));
                    while (d.find()) macros.put("@dimen/" + d.group(1), "@fraction/" + d.group(1));
                }
            }
            try (DirectoryStream<Path> folders = Files.newDirectoryStream(res)) {
                for (Path folder : folders) {
                    Matcher v = Pattern.compile("-v(\\d+)$").matcher(folder.getFileName().toString());
                    if (v.find() && Integer.parseInt(v.group(1)) > 29) { deleteTree(folder); continue; }
                    boolean values = folder.getFileName().toString().startsWith("values");
                    try (Stream<Path> files = Files.list(folder)) {
                        for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                            String s = Files.readString(f), t = rewrite(s, values);
                            if (!t.equals(s)) Files.writeString(f, t);
                        }
                    }
                }
            }
        }
        Files.createFile(done);
        return dir;
    }

    static final Map<String, String> macros = new HashMap<>();

    static String rewrite(String s, boolean values) {
        for (int i = 0; i < 3 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            s = m.appendTail(sb).toString();
        }
        s = s.replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>");
        s = s.replaceAll("<id name=(\"[^\"]*\")\\s*>\\s*</id>", "<item type=\"id\" name=$1/>");
        s = s.replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
        s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:\\w+\")", "<attr $1");
        s = s.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
        s = s.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
        s = s.replaceAll("<dimen name=(\"[^\"]*\")>([^<]*%)</dimen>", "<item name=$1 type=\"fraction\">$2</item>");
        s = s.replaceAll("\\s*<macro name=\"[^\"]*\">[^<]*</macro>", "");
        for (Map.Entry<String, String> e : macros.entrySet())
            if (e.getKey().startsWith("@dimen/")) s = s.replace(e.getKey() + "<", e.getValue() + "<").replace(e.getKey() + "\"", e.getValue() + "\"");
        if (!values) s = s.replace("\"@id/", "\"@+id/");
        return s;
    }

    /** Puts classes.jar and libs/*.jar of an unpacked AAR into a class folder. */
    static void copyClasses(Path dir, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> l = Files.list(dir.resolve("libs"))) { l.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path jar : jars) unzip(jar, out, n -> !n.startsWith("META-INF/") || n.endsWith(".kotlin_module") || n.startsWith("META-INF/services/"));
    }

    interface Filter { boolean keep(String name); }

    static void unzip(Path zip, Path out, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || !filter.keep(n)) continue;
                Path f = out.resolve(n).normalize();
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                byte[] data = in.readAllBytes();
                if (n.startsWith("META-INF/services/") && Files.exists(f)) {
                    String old = Files.readString(f), add = new String(data, StandardCharsets.UTF_8);
                    if (!old.contains(add.trim())) Files.writeString(f, old + "\n" + add);
                } else {
                    Files.write(f, data);
                }
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> w = Files.walk(p)) {
            for (Path f : (Iterable<Path>) w.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
