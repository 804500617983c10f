/*
 * Builds the Android side of a Maven project without the Gradle plugin. main unpacks each copied
 * AAR under target/aar, jetifying those whose file name starts with a listed artifact name and a
 * dash, and extracts their jars into the class folders. It then patches library resources so aapt1
 * accepts them and merges the library manifests into the app's. Next it runs aapt, which writes
 * R.java, R.txt and resources.ap_, and finally writes an R class per library package plus
 * BuildConfig. The order matters: resources are rewritten and the manifest merged before aapt
 * reads them, and R.txt exists only after aapt succeeds.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The Android steps of the Maven build (there is no Android Gradle plugin here):
 * unpacks the AARs that Maven copied, rewrites the old support-library ones to androidx with Jetifier,
 * puts their classes on the class paths, merges the manifests, links the resources with Debian's aapt
 * and writes the R classes of the app and of every library, and BuildConfig.
 *
 * Arguments: project folder, flavor, debug (true/false), aapt's framework-res.apk, jetify list (comma separated
 * artifact names).
 */
public class AndroidBuild {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    static final String APP_PACKAGE = "gr.brarofen.lodge";

    /**
     * Assigned once at the start of main; jetify reads target, so nothing here may run before main
     * sets them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String flavor = args[1];
        boolean debug = Boolean.parseBoolean(args[2]);
        String frameworkRes = args[3];
        // The match at the loop below is startsWith(name + "-"), so an entry "core" matches
        // "core-x.aar" but not "corex-x.aar".
        Set<String> jetify = new LinkedHashSet<>(Arrays.asList(args[4].split(",")));

        Path unpacked = target.resolve("aar");
        // Clears any earlier unpack; the classes folders are only added to, never cleared here.
        deleteTree(unpacked);
        List<Path> libs = new ArrayList<>();
        for (Path copied : list(target.resolve("aars"))) {
            String file = copied.getFileName().toString();
            // A jetified copy keeps the file name, so its unpack folder is named as for the
            // original.
            Path aar = jetify.stream().anyMatch(n -> file.startsWith(n + "-")) ? jetify(copied) : copied;
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            putClasses(dir, target.resolve("classes"));
            libs.add(dir);
        }
        // Test AARs only feed test-classes; they are not in libs, so their resources and manifests
        // are neither merged nor linked.
        for (Path aar : list(target.resolve("test-aars"))) {
            Path dir = unpacked.resolve("test").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            putClasses(dir, target.resolve("test-classes"));
        }
        // Only library resources are patched; the app's own src folders are left as written.
        for (Path lib : libs) rewriteResources(lib.resolve("res"));

        Path manifest = target.resolve("AndroidManifest.xml");
        mergeManifests(base.resolve("src/main/AndroidManifest.xml"), libs, manifest);

        Path gen = target.resolve("generated-sources/android");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m places R.java in package folders under -J, and --auto-add-overlay lets later -S
        // folders add resources rather than only override ones already seen.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", target.toString()));
        // aapt gives the first -S that has a resource precedence, so the flavor's res wins over
        // main, and main over every library.
        for (Path res : new Path[]{base.resolve("src/" + flavor + "/res"), base.resolve("src/main/res")}) {
            if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        }
        for (Path lib : libs) {
            // list returns an empty list for a missing folder, so libraries without res, or with
            // an empty one, add no -S.
            if (!list(lib.resolve("res")).isEmpty()) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
        }
        for (Path assets : new Path[]{base.resolve("src/main/assets")}) {
            if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        }
        for (Path lib : libs) {
            if (!list(lib.resolve("assets")).isEmpty()) { cmd.add("-A"); cmd.add(lib.resolve("assets").toString()); }
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Output already went to the build console through inheritIO; a nonzero exit stops the
        // build before any R or BuildConfig is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // The app's R.txt holds the final ids; the libraries' own R.txt files are used only for
        // which names each package declares.
        Map<String, String> ids = readSymbols(target.resolve("R.txt"));
        // Seeded with the app package so aapt's R.java for it is never overwritten; when two
        // libraries share a package, the first in sorted order wins.
        Set<String> written = new LinkedHashSet<>(Collections.singleton(APP_PACKAGE));
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            if (!Files.exists(rtxt) || !Files.exists(lib.resolve("AndroidManifest.xml"))) continue;
            String pkg = parse(lib.resolve("AndroidManifest.xml")).getDocumentElement().getAttribute("package");
            // A manifest with no package attribute gives an empty string and is skipped.
            if (pkg.isEmpty() || !written.add(pkg)) continue;
            writeLibraryR(pkg, Files.readAllLines(rtxt), ids, gen);
        }

        Path bc = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("BuildConfig.java");
        Files.createDirectories(bc.getParent());
        Files.writeString(bc, "package " + APP_PACKAGE + ";\n\npublic final class BuildConfig {\n"
                + "    public static final boolean DEBUG = " + debug + ";\n"
                + "    public static final String APPLICATION_ID = \"" + APP_PACKAGE + "\";\n"
                + "    public static final String FLAVOR = \"" + flavor + "\";\n}\n");
    }

    // region AARs
    static Path jetify(Path aar) {
        Path out = target.resolve("jetified").resolve(aar.getFileName());
        try {
            Files.createDirectories(out.getParent());
            Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, false, false, false, null);
            // Transforms this one AAR into out using Jetifier's default mapping config.
            processor.transform2(Collections.singleton(new FileMapping(aar.toFile(), out.toFile())), true, false);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /**
     * classes.jar and every .jar file in libs, in sorted order, are unzipped into one shared
     * folder, so a later jar replaces entries of the same path.
     */
    static void putClasses(Path lib, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(lib.resolve("classes.jar"))) jars.add(lib.resolve("classes.jar"));
        jars.addAll(list(lib.resolve("libs")));
        for (Path jar : jars) {
            if (jar.toString().endsWith(".jar")) unzip(jar, classes);
        }
    }

    /** aapt1 reads none of these aapt2-era forms. */
    static void rewriteResources(Path res) throws IOException {
        // Walks each resource folder such as values-v21 or layout-land, and only its .xml files.
        for (Path dir : list(res)) {
            for (Path f : list(dir)) {
                if (!f.toString().endsWith(".xml")) continue;
                String s = Files.readString(f, StandardCharsets.UTF_8), o = s;
                String folder = dir.getFileName().toString();
                if (folder.startsWith("values")) {
                    // <id name="x"/> and <id name="x"></id> both become <item type="id"
                    // name="x"/>.
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    s = dropFrameworkAttrFormats(s);
                } else if (folder.startsWith("layout")) {
                    s = forwardIds(s);
                }
                // Files are rewritten only when a replacement changed something.
                if (!s.equals(o)) Files.writeString(f, s, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Inside each declare-styleable block, strips format="..." from attr tags naming an android:
     * attribute, so <attr name="android:text" format="string"/> becomes <attr
     * name="android:text"/>. Text outside blocks is copied unchanged.
     */
    static String dropFrameworkAttrFormats(String s) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        while (true) {
            int start = s.indexOf("<declare-styleable", at);
            if (start < 0) break;
            int end = s.indexOf("</declare-styleable>", start);
            // An unclosed block ends the loop, and the rest of the text is copied as it is.
            if (end < 0) break;
            out.append(s, at, start);
            // [^>]* cannot pass a '>', so each match is one opening tag, and the android: name
            // must be on that tag.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(s.substring(start, end));
            StringBuilder block = new StringBuilder();
            while (m.find()) m.appendReplacement(block, java.util.regex.Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            out.append(m.appendTail(block));
            // at points at the closing tag, so it is copied with the text before the next block.
            at = end;
        }
        return out.append(s.substring(at)).toString();
    }

    /** A layout may name an id before the view that declares it: aapt1 wants "@+id/" there. */
    static String forwardIds(String s) {
        Set<String> declared = new LinkedHashSet<>();
        // Matches only attribute values that are exactly one quoted id reference, for example
        // "@id/title".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"@(\\+?)id/([A-Za-z0-9_]+)\"").matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String name = m.group(2);
            boolean plus = !m.group(1).isEmpty();
            String rep = m.group(0);
            if (!plus && !declared.contains(name)) rep = "\"@+id/" + name + "\"";
            // Both forms count as declaring, so only the first mention of each name can change,
            // and only within this one file.
            declared.add(name);
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(rep));
        }
        m.appendTail(out);
        return out.toString();
    }
    // endregion

    // region Manifest
    static void mergeManifests(Path app, List<Path> libs, Path out) throws Exception {
        Document doc = parse(app);
        Element root = doc.getDocumentElement();
        // Library application children are folded into this element, which is created if the app
        // has none.
        Element application = firstChild(root, "application");
        for (Path lib : libs) {
            Path m = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element libRoot = parse(m).getDocumentElement();
            for (Element e : children(libRoot)) {
                // Library nodes are imported because nodes of another Document cannot be inserted;
                // permissions go before application. Top-level tags other than uses-permission and
                // application are not copied.
                if (e.getTagName().equals("uses-permission")) fold(root, (Element) doc.importNode(e, true), firstChild(root, "application"));
                if (e.getTagName().equals("application")) {
                    for (Element c : children(e)) fold(application, (Element) doc.importNode(c, true), null);
                }
            }
        }
        // tools attributes are removed only after folding, because fold reads tools:node.
        clean(root);
        TransformerFactory tf = TransformerFactory.newInstance();
        javax.xml.transform.Transformer t = tf.newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        String xml;
        try (java.io.StringWriter w = new java.io.StringWriter()) {
            t.transform(new DOMSource(doc), new StreamResult(w));
            xml = w.toString();
        }
        // ${applicationId} is replaced as plain text anywhere in the serialized manifest.
        Files.writeString(out, xml.replace("${applicationId}", APP_PACKAGE), StandardCharsets.UTF_8);
    }

    /** Adds e to parent, or folds it into the child of the same tag and android:name. */
    static void fold(Element parent, Element e, Node before) {
        String name = e.getAttributeNS(ANDROID, "name");
        // Only the incoming library element's tools:node="remove" is honoured; it is then dropped
        // entirely.
        if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) return;
        for (Element c : children(parent)) {
            // Elements without android:name never match and are always appended.
            if (c.getTagName().equals(e.getTagName()) && !name.isEmpty() && name.equals(c.getAttributeNS(ANDROID, "name"))) {
                NamedNodeMap attrs = e.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    Attr a = (Attr) attrs.item(i);
                    // Existing attributes win: app activity exported="false" meeting a library
                    // exported="true" with a theme keeps false and gains the theme.
                    if (!c.hasAttributeNS(a.getNamespaceURI(), a.getLocalName())) c.setAttributeNodeNS((Attr) a.cloneNode(true));
                }
                // Children are folded recursively and appended at the end of the matched element.
                for (Element child : children(e)) fold(c, child, null);
                return;
            }
        }
        if (before != null) parent.insertBefore(e, before); else parent.appendChild(e);
    }

    static void clean(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Iterates backwards because removing an attribute shifts the map's indices.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // The xmlns:tools declaration lives in the XML namespace-declaration namespace, not
            // TOOLS, so it is matched by name.
            if (TOOLS.equals(a.getNamespaceURI()) || (a.getName().equals("xmlns:tools"))) e.removeAttributeNode(a);
        }
        for (Element c : children(e)) clean(c);
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory f2 = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getAttributeNS to find android: and tools: attributes.
        f2.setNamespaceAware(true);
        return f2.newDocumentBuilder().parse(f.toFile());
    }

    static Element firstChild(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        Element c = e.getOwnerDocument().createElement(tag);
        e.appendChild(c);
        return c;
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        // A snapshot list, so callers may change the tree while looping over it.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }
    // endregion

    // region R
    /** "type name" -> the text after it in R.txt ("0x7f..." or "{ ... }"), with the ids aapt gave the app. */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // The limit of 4 keeps a styleable value such as "{ 0x..., 0x... }" together; "int id
            // title 0x7f0b0001" gives key "int id title", value "0x7f0b0001".
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) ids.put(parts[0] + " " + parts[1] + " " + parts[2], parts[3]);
        }
        return ids;
    }

    static void writeLibraryR(String pkg, List<String> lines, Map<String, String> ids, Path gen) throws IOException {
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        for (String line : lines) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            // Symbols missing from the app's R.txt are left out, and kept ones take the app's
            // value, so library code sees the app's ids.
            String value = ids.get(parts[0] + " " + parts[1] + " " + parts[2]);
            if (value == null) continue;
            // Types are grouped in first-seen order; fields are emitted as public static, not
            // final.
            types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("        public static ").append(parts[0]).append(' ').append(parts[2]).append(" = ")
                    .append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
        }
        src.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, src.toString());
    }
    // endregion

    // region Files
    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list rather than an exception; sorting fixes the order
        // of libs and jars.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (java.util.stream.Stream<Path> s = Files.list(dir)) {
            List<Path> out = new ArrayList<>(s.sorted().toList());
            return out;
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                Path out = to.resolve(e.getName()).normalize();
                // && binds tighter than ||: an entry is skipped when it resolves outside to, or
                // when it is a META-INF .SF file.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            // Reverse sorted order puts children before their parents, so each directory is empty
            // when deleted.
            for (Path p : s.sorted(Collections.reverseOrder()).toList()) Files.delete(p);
        }
    }
    // endregion
}
