/*
 * Build step (run by maven-antrun-plugin after compile): ARouter's route tables. arouter-compiler
 * runs over every @Route class, Java and Kotlin alike, read from the compiled classes by name (kapt
 * is not used), and the tables it writes are compiled into target/classes. Its Autowired processor
 * is left out: the first commit holds the generated injectors as source.
 * Arguments: target dir, compile class path.
 */
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.tools.*;

public class RouteTables {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        // Compiled classes come first, since the processor reads each @Route class by name from
        // this path.
        String cp = target.resolve("classes") + java.io.File.pathSeparator + args[1];
        Pattern pkg = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
        // Takes @Route(...) with no ) in its arguments, then the nearest class name before any {:
        // @Route(path = "/a/b") public class FooActivity gives FooActivity.
        Pattern route = Pattern.compile("@Route\\s*\\([^)]*\\)[^{]*?\\bclass\\s+(\\w+)", Pattern.DOTALL);
        List<String> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(target.resolve("src-main"))) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().matches(".*\\.(java|kt)$"))::iterator) {
                String s = Files.readString(f);
                Matcher p = pkg.matcher(s), r = route.matcher(s);
                // reset makes each route pair with the file's first package line; a file without
                // one adds nothing.
                while (p.find() && r.find()) { classes.add(p.group(1) + "." + r.group(1)); p.reset(); }
            }
        }
        Path gen = target.resolve("generated-routes");
        if (Files.exists(gen)) try (Stream<Path> w = Files.walk(gen)) {
            for (Path f : (Iterable<Path>) w.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
        Files.createDirectories(gen);
        // With no route class the processors are not run, but tables already in classes are still
        // listed below.
        if (!classes.isEmpty()) compile(target, cp, classes, gen);
        // the list of tables that the register stand-in loads (no dex to scan under Robolectric)
        Path routes = target.resolve("classes/com/alibaba/android/arouter/routes");
        if (!Files.isDirectory(routes)) return;
        try (Stream<Path> l = Files.list(routes)) {
            // Group tables are left out; .class is 6 characters, so ARouter$$Root$$app.class gives
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app, and sorting keeps the file
            // stable between builds.
            Files.writeString(routes.resolve("tables.txt"), l.map(x -> x.getFileName().toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("$$Group$$"))
                    .map(n -> "com.alibaba.android.arouter.routes." + n.substring(0, n.length() - 6))
                    .sorted().collect(Collectors.joining("\n")) + "\n");
        }
    }

    /**
     * The first pass only runs the processors over the named classes and writes sources to gen;
     * the second compiles those sources into target/classes with processing off.
     */
    static void compile(Path target, String cp, List<String> classes, Path gen) throws Exception {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        String processors = "com.alibaba.android.arouter.compiler.processor.RouteProcessor,"
                + "com.alibaba.android.arouter.compiler.processor.InterceptorProcessor";
        JavaCompiler.CompilationTask task = javac.getTask(null, null, null, List.of("-proc:only",
                "-AAROUTER_MODULE_NAME=app", "-cp", cp, "-s", gen.toString(), "-nowarn"), classes, null);
        // setProcessors skips lookup on the class path, so only these two run, as loaded through
        // the rewriting loader.
        task.setProcessors(jetified(cp, processors.split(",")));
        boolean ok = task.call();
        if (!ok) throw new IllegalStateException("arouter-compiler failed");
        List<String> sources;
        try (Stream<Path> w = Files.walk(gen)) {
            sources = w.filter(x -> x.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList());
        }
        StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null);
        ok = javac.getTask(null, fm, null, List.of("-proc:none", "-cp", cp, "-d", target.resolve("classes").toString(), "-nowarn"),
                null, fm.getJavaFileObjectsFromStrings(sources)).call();
        if (!ok) throw new IllegalStateException("route tables failed to compile");
    }

    /**
     * The processors as the Android build's jetifier leaves them: their support-library Fragment name
     * reads androidx's, so @Route on an androidx Fragment is a fragment route.
     */
    static List<javax.annotation.processing.Processor> jetified(String cp, String[] names) throws Exception {
        java.net.URL[] urls = new java.net.URL[cp.split(java.io.File.pathSeparator).length];
        int i = 0;
        for (String p : cp.split(java.io.File.pathSeparator)) urls[i++] = Paths.get(p).toUri().toURL();
        ClassLoader loader = new java.net.URLClassLoader(urls, RouteTables.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Compiler classes are defined here from this loader's URLs, never asked of the
                // parent, so only rewritten bytes are used and the compiler classes they reference
                // load here too; others load parent first.
                if (!name.startsWith("com.alibaba.android.arouter.compiler.")) return super.loadClass(name, resolve);
                // A class already defined is returned, since defining one name twice in a loader
                // throws LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c != null) return c;
                    try (java.io.InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) throw new ClassNotFoundException(name);
                        byte[] b = utf8(in.readAllBytes(), "android.support.v4.app.Fragment", "androidx.fragment.app.Fragment");
                        return defineClass(name, b, 0, b.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        List<javax.annotation.processing.Processor> list = new ArrayList<>();
        for (String n : names) list.add((javax.annotation.processing.Processor) loader.loadClass(n).getConstructor().newInstance());
        return list;
    }

    /** Replaces a constant-pool UTF-8 entry (tag 1, length, bytes) of a class file. */
    static byte[] utf8(byte[] b, String from, String to) {
        byte[] f = from.getBytes(), t = to.getBytes();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            // The bounds check comes first so copyOfRange never reads past the end.
            if (b[i] == 1 && i + 3 + f.length <= b.length && ((b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff)) == f.length
                    && Arrays.equals(Arrays.copyOfRange(b, i + 3, i + 3 + f.length), f)) {
                out.write(1);
                out.write(t.length >> 8);
                out.write(t.length & 0xff);
                out.write(t, 0, t.length);
                // With the loop's own step, i lands just past the old entry; from here is 31 bytes
                // and to is 30, so the header 01 00 1F becomes 01 00 1E.
                i += 2 + f.length;
            } else {
                out.write(b[i]);
            }
        }
        return out.toByteArray();
    }
}
