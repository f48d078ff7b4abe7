// Build step run by Maven (exec-maven-plugin) before compiling: puts the AARs' classes on the
// class path, makes R classes and the resources apk with Debian's aapt, and tells Robolectric
// where they are. Args: basedir targetdir mainAars testAars (path-separated lists).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs as one pass from main, with steps in this order: jars inside each AAR are copied into the
 * compile output, each AAR's resources are unpacked and rewritten once, aapt builds the app's
 * R.java and resources.ap_ from the app's res plus all AAR res, R classes for the AAR packages are
 * then written from aapt's symbol table, and last the Robolectric config is stored.
 */
public class AndroidPrep {
    /**
     * Passed to aapt as -I, so android: attributes, styles and colors in any res resolve against
     * this framework package.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.telvivo.lady.beauty";
    /**
     * Colon-separated list for aapt's --extra-packages, which makes aapt also write an R.java with
     * the app's ids under each of these packages.
     */
    static final String EXTRA_PACKAGES = "com.telvivo.base.lib:com.baidu.ocr.ui";
    /**
     * Id given to the styleable entry android_lStar in writeLibraryR, needed because rewriteRes
     * strips every android:lStar declaration and use, so aapt's merged table never holds it.
     */
    static final int L_STAR = 0x01010647;

    /**
     * args[0] and args[1] are required; the two AAR lists may be missing, and paths("") yields an
     * empty list.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        List<Path> mainAars = paths(args.length > 2 ? args[2] : ""), testAars = paths(args.length > 3 ? args[3] : "");
        Path out = target.resolve("android");
        Files.createDirectories(out);
        // Classes go in first, main AARs into target/classes and test AARs into
        // target/test-classes; only main AARs feed resources below.
        for (Path aar : mainAars) unpackClasses(aar, target.resolve("classes"), out);
        for (Path aar : testAars) unpackClasses(aar, target.resolve("test-classes"), out);

        List<Path> resDirs = new ArrayList<>();
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        for (Path aar : mainAars) {
            Path dir = out.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            // The .done marker is written only after unzip and rewrite both finish, so an
            // interrupted run leaves no marker and the next run wipes the folder and starts over
            // instead of rewriting half-rewritten files.
            if (!Files.exists(dir.resolve(".done"))) {
                deleteTree(dir);
                unzip(aar, dir, n -> n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"));
                if (Files.isDirectory(dir.resolve("res"))) rewriteRes(dir.resolve("res"));
                Files.writeString(dir.resolve(".done"), "");
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            Path rtxt = dir.resolve("R.txt");
            // R.txt files are grouped by manifest package, so several AARs that share a package
            // end up in one R class; an empty R.txt contributes nothing.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                rTxtByPackage.computeIfAbsent(manifestPackage(dir.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rtxt);
            }
        }

        Path gen = out.resolve("gen");
        // gen is rebuilt from scratch each run so R classes of AARs no longer on the list don't
        // linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m puts R.java under package folders in gen, --output-text-symbols writes the merged
        // R.txt read below, and -F writes the resource package Robolectric loads; the app's own
        // res is the first -S.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "--output-text-symbols", out.toString(),
                "-F", out.resolve("resources.ap_").toString(), "--extra-packages", EXTRA_PACKAGES,
                "-S", base.resolve("src/main/res").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build step here, before the missing or stale R.txt could be
        // read.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // These are the final ids in resources.ap_, so every library R class must take its values
        // from this table, not from the AAR's own R.txt.
        Symbols merged = Symbols.read(out.resolve("R.txt"));
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            // The app package already got its R.java from aapt via -J.
            if (e.getKey().equals(APP_PACKAGE)) continue;
            writeLibraryR(e.getKey(), e.getValue(), merged, gen);
        }

        // Robolectric reads this properties file from the test class path to find the manifest,
        // resources apk, package and assets.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
        props.setProperty("android_resource_apk", out.resolve("resources.ap_").toString());
        props.setProperty("android_custom_package", APP_PACKAGE);
        if (Files.isDirectory(assets)) props.setProperty("android_merged_assets", assets.toString());
        try (Writer w = Files.newBufferedWriter(config)) { props.store(w, null); }
    }

    /**
     * Splits on the platform path separator and keeps only entries ending in .aar, dropping jars
     * and the empty string.
     */
    static List<Path> paths(String list) {
        return Arrays.stream(list.split(File.pathSeparator)).filter(s -> s.endsWith(".aar")).map(Paths::get).collect(Collectors.toList());
    }

    /** Unzips classes.jar and libs/*.jar of an AAR into dest, once per AAR. */
    static void unpackClasses(Path aar, Path dest, Path out) throws IOException {
        // The stamp name joins the AAR name with the destination folder name, so one AAR can be
        // unpacked once for classes and once for test-classes; if the destination folder is gone
        // the stamp is ignored and it unpacks again.
        Path stamp = out.resolve("stamps").resolve(aar.getFileName() + "-" + dest.getFileName());
        if (Files.exists(stamp) && Files.exists(dest)) return;
        Files.createDirectories(dest);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            // Skips manifests and signature files but keeps META-INF/services, so
                            // ServiceLoader registrations reach the class path.
                            if (c.isDirectory() || (cn.startsWith("META-INF/") && !cn.startsWith("META-INF/services/"))) continue;
                            Path f = dest.resolve(cn);
                            Files.createDirectories(f.getParent());
                            // Copies only the current entry of the inner jar; a class found in
                            // several jars ends as the copy from the last one read.
                            Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
        Files.createDirectories(stamp.getParent());
        // Written only after every copy succeeded, so a failed unpack is retried on the next run.
        Files.writeString(stamp, "");
    }

    interface NameFilter { boolean accept(String name); }

    static void unzip(Path zipPath, Path dest, NameFilter filter) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                // Folder entries and names the filter rejects are skipped; parent folders are made
                // per file.
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path f = dest.resolve(e.getName());
                Files.createDirectories(f.getParent());
                try (InputStream in = zip.getInputStream(e)) { Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." in the raw manifest text, or "" when none is found.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order lists a file before its folder, e.g. res/values/a.xml before
            // res/values, so each folder is empty when deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    // ---- rewriting an AAR's res so that aapt v1 (framework API 29) takes it ----

    static final Pattern QUALIFIED_API = Pattern.compile("-v(\\d+)");

    /**
     * Part 0 is the resource type and is not checked. A two- or three-letter lowercase qualifier
     * not in the exception list, a b+ qualifier or an rXX region drops the folder, as does an API
     * level above 29: values-fr and values-v31 are dropped, while values-night-v8, values-land and
     * drawable-xxhdpi are kept.
     */
    static boolean keepDir(String name) {
        String[] parts = name.split("-");
        for (int i = 1; i < parts.length; i++) {
            String q = parts[i];
            if (q.matches("[a-z]{2,3}") && !q.equals("ldrtl") && !q.equals("ldltr") && !q.equals("port") && !q.equals("land")
                    && !q.equals("car") && !q.equals("watch") && !q.equals("night") && !q.equals("notnight")) return false;
            if (q.startsWith("b+") || q.matches("r[A-Z]{2}")) return false;
            if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) > 29) return false;
        }
        return true;
    }

    /**
     * Three passes in order: delete rejected folders, collect macro definitions from the remaining
     * XML, then rewrite each XML file.
     */
    static void rewriteRes(Path res) throws Exception {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path d : dirs) {
            // Deleting first means macros defined only in dropped folders are never collected.
            if (!keepDir(d.getFileName().toString())) { deleteTree(d); continue; }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // Each macro is keyed as "@macro/name" with its trimmed text; a name defined twice
                // keeps whichever file was walked last.
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                while (m.find()) macros.put("@macro/" + m.group(1), m.group(2).trim());
            }
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String text = Files.readString(f), orig = text;
            // Any folder starting with values counts, so values-night and values-v21 get the
            // values rules too.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Both forms of a bare id element, self-closing and empty, become an item of type
                // id.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Macro definitions are removed here because their references are replaced by the
                // literal text at the macro step below.
                text = text.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // The format is dropped from android: attr declarations whether it comes after or
                // before the name.
                text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]+\"", "$1");
                text = text.replaceAll("<attr format=\"[^\"]+\" (name=\"android:[^\"]+\")", "<attr $1");
                // A dimen whose body is a number with % or %p becomes a fraction item, e.g. <dimen
                // name="x">50%</dimen> becomes <item type="dimen" name="x"
                // format="fraction">50%</item>.
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                // lStar declarations and style items are removed; writeLibraryR supplies its id
                // from L_STAR instead.
                text = text.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                text = text.replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
            } else {
                // Outside values, every "@id/ reference becomes "@+id/, so
                // android:layout_below="@id/title" also declares title.
                text = text.replaceAll("\"@id/", "\"@+id/");
                text = text.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            }
            // Macro references are replaced as plain text in every file, values included.
            for (Map.Entry<String, String> e : macros.entrySet()) text = text.replace(e.getKey(), e.getValue());
            // References to framework system_ colors become one fixed grey.
            text = text.replaceAll("@android:color/system_[a-z_0-9]+", "#FF808080");
            // The file is written only when some rule changed it.
            if (!text.equals(orig)) Files.writeString(f, text);
            // Extraction runs after the write above, so the parser reads the rewritten text.
            if (!values && text.contains("aapt:attr")) extractInlineResources(f);
        }
    }

    /** Moves each {@code <aapt:attr>} inline resource into a file of its own and references it. */
    static void extractInlineResources(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS to match aapt:attr.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(f.toFile());
        NodeList list = doc.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr");
        String baseName = f.getFileName().toString().replace(".xml", "");
        int n = 0;
        while (list.getLength() > 0) {
            // Taking the last match in document order first means a nested aapt:attr is moved out
            // before the one enclosing it, so the outer extracted file already holds a reference;
            // the list is fetched again after each removal.
            Element attr = (Element) list.item(list.getLength() - 1);
            Element parent = (Element) attr.getParentNode();
            Element inner = null;
            for (Node c = attr.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { inner = (Element) c; break; }
            // Names count up per call, e.g. ic_logo.xml gives ic_logo_inline0.xml,
            // ic_logo_inline1.xml, and a later pass over ic_logo_inline0.xml gives
            // ic_logo_inline0_inline0.xml.
            String name = baseName + "_inline" + (n++);
            Document sub = dbf.newDocumentBuilder().newDocument();
            sub.appendChild(sub.importNode(inner, true));
            Element root = sub.getDocumentElement();
            // The imported subtree loses the namespace declarations that sat on the old root, so
            // both are declared again on the new root.
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", "http://schemas.android.com/apk/res/android");
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:aapt", "http://schemas.android.com/aapt");
            String type = f.getParent().getFileName().toString();
            write(sub, f.getParent().resolve(name + ".xml"));
            String attrName = attr.getAttribute("name");
            // The reference type is the folder name up to the first dash, so drawable-v24 gives
            // @drawable/ic_logo_inline0.
            String prefix = type.contains("-") ? type.substring(0, type.indexOf('-')) : type;
            // android: names are set in the android namespace so the attribute is written with
            // that prefix; other names are set as plain attributes.
            if (attrName.startsWith("android:")) parent.setAttributeNS("http://schemas.android.com/apk/res/android", attrName, "@" + prefix + "/" + name);
            else parent.setAttribute(attrName, "@" + prefix + "/" + name);
            parent.removeChild(attr);
            list = doc.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr");
        }
        // The parent file is written once, after all its inline resources are replaced.
        write(doc, f);
        // a file moved out may hold inline resources of its own
        try (Stream<Path> s = Files.list(f.getParent())) {
            for (Path g : s.filter(x -> x.getFileName().toString().startsWith(baseName + "_inline")).collect(Collectors.toList())) {
                if (Files.readString(g).contains("aapt:attr")) extractInlineResources(g);
            }
        }
    }

    /**
     * Uses the default identity Transformer, with no indentation added.
     */
    static void write(Document doc, Path f) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(f.toFile()));
    }

    // ---- R classes of the AAR packages, with the ids of the merged resources ----

    static class Symbols {
        /**
         * Symbol table parsed from R.txt: plain maps type to name to value text, arrays maps each
         * styleable to its ids, entries maps each styleable to "attr=index" strings; the linked
         * maps keep file order.
         */
        final Map<String, Map<String, String>> plain = new TreeMap<>();
        final Map<String, List<Integer>> arrays = new LinkedHashMap<>();
        final Map<String, List<String>> entries = new LinkedHashMap<>();

        static Symbols read(Path file) throws IOException {
            Symbols s = new Symbols();
            String current = null;
            for (String line : Files.readAllLines(file)) {
                // At most four fields, so "int[] styleable Foo { 0x7f010001, 0x0101014f }" keeps
                // the whole brace list in p[3].
                String[] p = line.trim().split("\\s+", 4);
                if (p.length < 4) continue;
                if (p[0].equals("int[]")) {
                    // current is the last int[] seen; following lines such as "int styleable
                    // Foo_android_text 1" are stored under Foo as "android_text=1", which relies
                    // on entries coming right after their array.
                    current = p[2];
                    List<Integer> ids = new ArrayList<>();
                    String body = p[3].replace("{", "").replace("}", "").trim();
                    if (!body.isEmpty()) for (String v : body.split(",")) ids.add(Integer.decode(v.trim()));
                    s.arrays.put(current, ids);
                    s.entries.put(current, new ArrayList<>());
                } else if (p[1].equals("styleable")) {
                    if (current != null && p[2].startsWith(current + "_")) s.entries.get(current).add(p[2].substring(current.length() + 1) + "=" + p[3]);
                } else {
                    // Values are kept as text, copied as-is into R fields later.
                    s.plain.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], p[3]);
                }
            }
            return s;
        }
    }

    static void writeLibraryR(String pkg, List<Path> rtxts, Symbols merged, Path gen) throws IOException {
        // Maps a styleable suffix to its id through the merged array, e.g. Foo { 0x7f010001,
        // 0x0101014f } with Foo_android_text=1 gives android_text to 0x0101014f; the index check
        // skips entries past the array end.
        Map<String, Integer> attrIds = new HashMap<>();
        for (Map.Entry<String, List<String>> e : merged.entries.entrySet()) {
            List<Integer> ids = merged.arrays.get(e.getKey());
            for (String entry : e.getValue()) {
                String[] kv = entry.split("=");
                int index = Integer.parseInt(kv[1]);
                if (index < ids.size()) attrIds.put(kv[0], ids.get(index));
            }
        }
        attrIds.put("android_lStar", L_STAR);
        // The app's attr ids by name, used when a library styleable entry appears in no merged
        // styleable.
        Map<String, String> attrs = merged.plain.getOrDefault("attr", Map.of());
        Map<String, Map<String, String>> out = new TreeMap<>();
        for (Path rtxt : rtxts) {
            Symbols lib = Symbols.read(rtxt);
            for (Map.Entry<String, Map<String, String>> t : lib.plain.entrySet()) {
                Map<String, String> known = merged.plain.getOrDefault(t.getKey(), Map.of());
                for (String name : t.getValue().keySet()) {
                    // Each library symbol gets the merged id, or 0 when the merged table lacks it;
                    // the "int " prefix makes the key the field's declaration text.
                    out.computeIfAbsent(t.getKey(), k -> new TreeMap<>()).put("int " + name, known.getOrDefault(name, "0"));
                }
            }
            for (Map.Entry<String, List<String>> a : lib.entries.entrySet()) {
                List<String> names = new ArrayList<>();
                for (String entry : a.getValue()) names.add(entry.split("=")[0]);
                List<long[]> idAndName = new ArrayList<>();
                for (int i = 0; i < names.size(); i++) {
                    String n = names.get(i);
                    Integer id = attrIds.get(n);
                    if (id == null && attrs.containsKey(n)) id = Integer.decode(attrs.get(n));
                    // Ids are widened as unsigned so sorting stays correct for any id; an unknown
                    // id becomes 0 and sorts first, and i records the entry's original position.
                    idAndName.add(new long[]{id == null ? 0 : id & 0xffffffffL, i});
                }
                // The array is emitted in ascending id order and index constants are renumbered to
                // match: entries x (0x7f010003) and android_text (0x0101014f) give { 0x0101014f,
                // 0x7f010003 }, Foo_android_text=0 and Foo_x=1.
                idAndName.sort(Comparator.comparingLong(x -> x[0]));
                StringBuilder arr = new StringBuilder("{ ");
                Map<String, String> st = out.computeIfAbsent("styleable", k -> new TreeMap<>());
                for (int i = 0; i < idAndName.size(); i++) {
                    arr.append(i > 0 ? ", " : "").append(String.format("0x%08x", (int) idAndName.get(i)[0]));
                    st.put("int " + a.getKey() + "_" + names.get((int) idAndName.get(i)[1]), Integer.toString(i));
                }
                st.put("int[] " + a.getKey(), "new int[] " + arr.append(" }"));
            }
        }
        // One nested class per resource type; fields are static but not final, so javac does not
        // inline their values as constants.
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : out.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                src.append("    public static ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
            }
            src.append("  }\n");
        }
        src.append("}\n");
        // Written under gen beside aapt's R.java, so both compile together.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src);
    }
}
