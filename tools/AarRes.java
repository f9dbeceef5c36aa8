// java AarRes.java <aarDir> <app res> <AndroidManifest.xml> <outDir> <framework-res.apk> <android-all.jar>
//     [pkg:pkg:... srcDir:srcDir:...]; aapt on PATH.
// outDir: resources.ap_, R.txt, app-r/ (aapt's own R of the manifest's package), r/ (an R per AAR package, and the
// app's R in each package named: only the symbols that the sources under srcDir name, to keep the copies small),
// res-compat/, framework-stub.apk
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Readies a folder of unpacked AARs for linking with the old aapt tool, all in main and in a fixed
 * order, because each step reads what the previous one wrote. First it rewrites each AAR's res/
 * into res-compat and inlines macros. Next it builds a stub android package for framework symbols
 * that framework-res lacks. Then one aapt run links the app and the AARs, and the resulting R.txt
 * feeds generated R.java files. outDir is wiped first.
 */
public class AarRes {
  /**
   * DOTALL lets .*? run across line breaks, so a multi-line macro or declare-styleable element
   * matches as one piece.
   */
  static Pattern p(String s) { return Pattern.compile(s, Pattern.DOTALL); }
  static final Pattern MACRO = p("<macro name=\"([^\"]+)\">(.*?)</macro>"), STYLEABLE = p("<declare-styleable[^>]*>.*?</declare-styleable>"),
      ATTR = p("\\s*<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*/>"), USE = p("@macro/([\\w.]+)");
  static final Pattern[] REFS = {p("<(?:item|attr) name=\"android:(\\w+)\"()"), p("\\sandroid:(\\w+)=()"), p("[@?]android:(?:([a-z]+)/)?([\\w.]+)")};

  public static void main(String[] a) throws Exception {
    Path out = Paths.get(a[3]), compat = out.resolve("res-compat");
    // Reverse order visits children before their folder, so each directory is already empty when
    // it is deleted.
    if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    List<Path> libs;
    // Sorting fixes the library order, which both indexes pkgs and sets the -S order in step 4.
    try (Stream<Path> s = Files.list(Paths.get(a[0]))) { libs = s.filter(d -> Files.isDirectory(d.resolve("res"))).sorted().collect(Collectors.toList()); }
    Map<String, String> macros = new HashMap<>();
    List<String> pkgs = new ArrayList<>();
    for (Path lib : libs) {  // 1. copy each AAR's res/, rewriting what only aapt2 accepts
      Matcher pm = p("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
      // A manifest without package= still adds "" so that pkgs stays index-aligned with libs.
      pkgs.add(pm.find() ? pm.group(1) : "");
      Path dst = Files.createDirectories(compat.resolve(lib.getFileName().toString()));
      for (Path f : files(lib.resolve("res"))) {
        Path to = Files.createDirectories(dst.resolve(lib.resolve("res").relativize(f).toString()).getParent()).resolve(f.getFileName().toString());
        if (!f.toString().endsWith(".xml")) { Files.copy(f, to); continue; }
        String s = Files.readString(f);
        if (f.getParent().getFileName().toString().startsWith("values")) {
          // A dimen whose value is a bare number or a percentage, e.g. 50% or 30%p, becomes a
          // fraction item.
          s = s.replaceAll("<id(\\s[^>]*?)\\s*/>", "<item type=\"id\"$1/>").replaceAll("<id(\\s[^>]*?)>\\s*</id>", "<item type=\"id\"$1/>")
              .replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
          // All AARs share one macro map, so a name defined twice keeps the definition read last.
          for (Matcher m = MACRO.matcher(s); m.find(); ) macros.put(m.group(1), m.group(2));
          s = STYLEABLE.matcher(MACRO.matcher(s).replaceAll("")).replaceAll(sm -> {  // one ref per attr, android: ones without format
            // The set is fresh for each styleable, so one attr may still appear in several
            // styleables.
            Set<String> seen = new HashSet<>();
            return Matcher.quoteReplacement(ATTR.matcher(sm.group()).replaceAll(am -> !seen.add(am.group(1)) ? "" : Matcher.quoteReplacement(
                am.group(1).startsWith("android:") ? am.group().replaceAll("\\sformat=\"[^\"]*\"", "") : am.group())));
          });
        } else s = s.replace("\"@id/", "\"@+id/");  // aapt 1 wants @+id before the first @id in a file
        Files.writeString(to, s);
      }
    }
    Set<String> refs = new TreeSet<>();
    for (Path f : files(compat)) {  // 2. inline @macro/, collect android: references
      if (!f.toString().endsWith(".xml")) continue;
      String s = Files.readString(f), t = s;
      // Up to five passes resolve macros that expand to other macros; an undefined name is left as
      // written, so the loop then runs until it hits the cap.
      for (int i = 0; i < 5 && t.contains("@macro/"); i++) t = USE.matcher(t).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      if (!t.equals(s)) Files.writeString(f, t);
      for (Pattern r : REFS) for (Matcher m = r.matcher(t); m.find(); )
        refs.add(m.group(2).isEmpty() ? "attr/" + m.group(1) : (m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2));
    }
    // 3. a stub "android" package with the symbols API 29 lacks, at their real ids from android-all's android.R
    Set<String> fw = new HashSet<>();
    // fw holds every type/name that framework-res already has; those need no stub.
    for (Matcher m = p("spec resource 0x\\w+ android:(\\w+/[\\w.]+)").matcher(run("aapt", "dump", "resources", a[4])); m.find(); ) fw.add(m.group(1));
    StringBuilder stub = new StringBuilder("<resources>\n");
    // A null parent makes android.R resolve from android-all.jar and not from this tool's own
    // classpath.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(a[5]).toUri().toURL()}, null)) {
      for (String r : refs) {
        String type = r.substring(0, r.indexOf('/')), name = r.substring(r.indexOf('/') + 1);
        if (fw.contains(r)) continue;
        try {
          // Resource names use dots where R fields use underscores, e.g. style Theme.Material is
          // field Theme_Material.
          int id = cl.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
          // An attr gets a format broad enough for any value an AAR assigns, and every entry is
          // pinned by a public tag to the framework's id, so references compile to the real
          // number.
          stub.append(type.equals("attr") ? "<attr name=\"" + name + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>"
                  : type.equals("style") ? "<style name=\"" + name + "\"/>" : "<item type=\"" + type + "\" name=\"" + name + "\">@null</item>")
              .append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
        } catch (ReflectiveOperationException e) { System.err.println("AarRes: no android:" + r + " in android-all"); }
      }
    }
    Path sd = Files.createDirectories(out.resolve("framework-stub/res/values")).getParent().getParent();
    Files.writeString(sd.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
    Files.writeString(sd.resolve("res/values/stub.xml"), stub.append("</resources>\n"));
    String stubApk = out.resolve("framework-stub.apk").toString();
    // -x has aapt give the stub non-application, framework-style ids.
    run("aapt", "package", "-f", "-x", "-M", sd.resolve("AndroidManifest.xml").toString(), "-S", sd.resolve("res").toString(), "-F", stubApk);
    // 4. link: app res/ first (the first -S wins), stub before framework-res
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", a[2], "-I", stubApk, "-I", a[4],
        "-J", Files.createDirectories(out.resolve("app-r")).toString(), "--output-text-symbols", out.toString(),
        "-F", out.resolve("resources.ap_").toString(), "-S", a[1]));
    // The AAR folders follow the app's res in sorted order, so of two AARs defining a resource,
    // the earlier one wins.
    for (Path lib : libs) Collections.addAll(cmd, "-S", compat.resolve(lib.getFileName().toString()).toString());
    System.out.print(run(cmd.toArray(new String[0])));
    // 5. an R per AAR package: the symbols of that AAR's R.txt, with their final values from aapt's R.txt
    Map<String, String> all = new HashMap<>();
    // Indexes aapt's R.txt by type and name, e.g. int string app_name 0x7f0b0001 under "string
    // app_name".
    for (String l : Files.readAllLines(out.resolve("R.txt"))) all.put(key(l), l);
    Map<String, Map<String, Set<String>>> byPkg = new TreeMap<>();
    for (int i = 0; i < libs.size(); i++) {
      Path rtxt = libs.get(i).resolve("R.txt");
      if (Files.exists(rtxt)) for (String l : Files.readAllLines(rtxt)) {
        // A symbol the link did not keep gives "", which splits into one field and is skipped; a
        // kept one becomes a declaration with its final value.
        String[] f = all.getOrDefault(key(l), "").split(" ", 4);
        // The nested TreeMap and TreeSet sort the entries and drop duplicates, so AARs that share
        // a package merge into one R.
        if (f.length == 4) byPkg.computeIfAbsent(pkgs.get(i), k -> new TreeMap<>()).computeIfAbsent(f[1], k -> new TreeSet<>())
            .add("public static final " + f[0] + " " + f[2] + " = " + f[3] + ";");
      }
    }
    if (a.length > 7) {  // 6. the app's R in every package whose code uses one, with the symbols the sources name
      // named over-collects every word.word pair, e.g. view.getId gives "view getId"; only pairs
      // that match a type and name in R.txt reach a copy.
      Set<String> named = new HashSet<>();
      Pattern use = Pattern.compile("(?=\\b(\\w+)\\.(\\w+)\\b)");  // overlapping: R.string.x gives string x
      for (String dir : a[7].split(":")) for (Path f : files(Paths.get(dir))) {
        if (!f.toString().endsWith(".kt") && !f.toString().endsWith(".java")) continue;
        for (Matcher m = use.matcher(Files.readString(f)); m.find(); ) named.add(m.group(1) + " " + m.group(2));
      }
      // Each listed package gets the same symbol set, added to any AAR symbols it already has.
      for (String pkg : a[6].split(":")) for (String l : all.values()) {
        String[] f = l.split(" ", 4);
        if (f.length == 4 && named.contains(f[1] + " " + f[2])) byPkg.computeIfAbsent(pkg, k -> new TreeMap<>())
            .computeIfAbsent(f[1], k -> new TreeSet<>()).add("public static final " + f[0] + " " + f[2] + " = " + f[3] + ";");
      }
    }
    for (var e : byPkg.entrySet()) {
      // Styleable arrays work too, because their R.txt value { 0x..., ... } is a valid array
      // initializer.
      StringBuilder b = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
      e.getValue().forEach((t, fs) -> b.append("  public static final class " + t + " {\n    " + String.join("\n    ", fs) + "\n  }\n"));
      Files.writeString(Files.createDirectories(out.resolve("r/" + e.getKey().replace('.', '/'))).resolve("R.java"), b.append("}\n"));
    }
  }

  /**
   * Lines with fewer than three fields give "", which matches no real key.
   */
  static String key(String l) { String[] f = l.split(" ", 4); return f.length < 3 ? "" : f[1] + " " + f[2]; }

  static List<Path> files(Path d) throws Exception { try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).collect(Collectors.toList()); } }

  static String run(String... cmd) throws Exception {
    // Merging stderr into stdout and reading to the end before waitFor keeps a full pipe from
    // stalling aapt.
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String o = new String(pr.getInputStream().readAllBytes());
    if (pr.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + "\n" + o.replaceAll("(?m)^ResourceType W.*\n", ""));
    // Dump output stays whole for the caller to parse, while other commands lose their warning
    // lines.
    return cmd[1].equals("dump") ? o : o.replaceAll("(?m)^(ResourceType W|warning: string).*\n", "");
  }
}
