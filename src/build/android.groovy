// src/build/android.groovy - run by gmavenplus-plugin (goal execute, phase generate-sources); `project`,
// `session` and `log` are bound by the plugin. It does for a Robolectric test run what the Android Gradle
// plugin would do, with Debian's aapt (v1):
//  0. target/android/AndroidManifest.xml: the app's manifest plus package= (${android.namespace}),
//     <uses-sdk> (${android.minSdk}/${android.targetSdk}) when missing, ${applicationId} replaced;
//  1. every AAR among the resolved dependencies goes onto the class paths, in its own scope
//     (compile/runtime/test): unzipped under target/aars, the artifact's file swapped for its classes.jar
//     (+ the jars in its libs/);
//  2. the app's res/ and every AAR's res/, rewritten where aapt v1 rejects aapt2-era XML, are linked by
//     aapt against android-all 14 into target/android/resources.ap_ (+ R.txt); R.java is generated from
//     R.txt for the app package and ${android.extraRPackages} (every symbol) and for every AAR package
//     (only the symbols in that AAR's R.txt, as AGP does) into target/generated-sources/r;
//  3. target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are.
// Converted AAR resources are cached under target/aars: run `mvn clean` after changing this script.
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

long t0 = System.currentTimeMillis()
// stubs/: each subfolder (one per stand-in: the server, each host SDK, each unserved library) is a source root
new File(project.basedir, 'stubs').listFiles()?.findAll { it.isDirectory() }?.sort()?.each { project.addCompileSourceRoot(it.path) }
// pom <properties>, overridden by -Dkey=value on the command line (project.properties alone ignores -D)
def props = new Properties()
props.putAll(project.properties)
props.putAll(session.userProperties)
def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def androidOut = new File(target, 'android')
def rOut = new File(props['r.src'] ?: "${target}/generated-sources/r")
def sourceManifest = new File(base, props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
// comma-separated lists (e.g. one per former Gradle module); for res/, the first one wins on a clash
def dirs = { String key, String dflt -> (props[key] ?: dflt).split(',')*.trim().findAll { it }.collect { new File(base, it) }.findAll { it.isDirectory() } }
def resDirs = dirs('android.res', 'src/main/res')
def assetsDirs = dirs('android.assets', 'src/main/assets')
def aapt = props['aapt.executable'] ?: 'aapt'
androidOut.mkdirs()

def manifestPackage = { File m ->
    if (!m.isFile()) return null
    def mm = m.getText('UTF-8') =~ /<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"/
    mm.find() ? mm.group(1) : null
}

// The manifest that aapt and Robolectric see: as AGP merges it, with package= (the Gradle namespace,
// ${android.namespace}) and <uses-sdk> (${android.minSdk}, ${android.targetSdk}) added when missing, and
// ${applicationId} replaced. Library manifests are NOT merged (their providers etc. are not declared).
def appPackage = manifestPackage(sourceManifest) ?: props['android.namespace']
if (!appPackage) throw new IllegalStateException("${sourceManifest}: no package=\"...\"; set the property android.namespace")
def manifest = new File(androidOut, 'AndroidManifest.xml')
String mtext = sourceManifest.getText('UTF-8').replaceAll(/(?s)<!--.*?-->/, '')   // no comments: regexes below
if (!manifestPackage(sourceManifest)) mtext = mtext.replaceFirst(/<manifest\b/, "<manifest package=\"${appPackage}\"")
if (!(mtext =~ /<uses-sdk\b/).find() && props['android.targetSdk']) {
    def sdk = "<uses-sdk android:minSdkVersion=\"${props['android.minSdk'] ?: 21}\" android:targetSdkVersion=\"${props['android.targetSdk']}\" />"
    mtext = mtext.replaceFirst(/(?s)(<manifest\b[^>]*>)/) { all, m -> "${m}\n    ${sdk}" }
}
mtext = mtext.replace('${applicationId}', props['android.applicationId'] ?: appPackage)
manifest.setText(mtext, 'UTF-8')

// ------------------------------------------------------------------ 1. AARs onto the class paths
def handler = { String type ->
    def h = new DefaultArtifactHandler(type)
    h.extension = type; h.language = 'java'; h.addedToClasspath = true
    h
}
def aarHandler = handler('aar'), jarHandler = handler('jar')

def unzip = { File zip, File dir ->
    def stamp = new File(dir.parentFile, dir.name + '.unzipped')
    def id = "${zip.absolutePath}|${zip.length()}|${zip.lastModified()}"
    if (stamp.isFile() && stamp.text == id) return
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def f = new File(dir, e.name)
            if (!f.canonicalPath.startsWith(dir.canonicalPath + File.separator)) throw new IllegalStateException("bad entry ${e.name} in ${zip}")
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { Files.copy(it, f.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        }
    }
    stamp.text = id
}

// Jetifier (android.support.* -> androidx.*), as Gradle does with android.enableJetifier=true, for third-party
// AARs still compiled against the Support Library. Its classes come from gmavenplus' plugin dependencies.
// ${android.jetifier}: true (default) / false.
def jetifyOn = (props['android.jetifier'] ?: 'true') == 'true'
def jetifiedAars = []
def needsJetifier = { a, File classesJar ->
    if (a.groupId.startsWith('androidx.') || a.groupId.startsWith('com.google.android.material') || !classesJar.isFile()) return false
    boolean found = false
    new ZipFile(classesJar).withCloseable { zf ->
        found = zf.entries().find { e -> e.name.endsWith('.class') &&
                new String(zf.getInputStream(e).bytes, 'ISO-8859-1').contains('android/support/') } != null
    }
    found
}
def jetify = { File from, File to ->
    def cl = this.class.classLoader
    def config = cl.loadClass('com.android.tools.build.jetifier.core.config.ConfigParser').INSTANCE.loadDefaultConfig()
    def companion = cl.loadClass('com.android.tools.build.jetifier.processor.Processor').Companion
    // (config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion)
    def processor = companion.createProcessor3(config, false, false, true, false, true, null)
    def mapping = cl.loadClass('com.android.tools.build.jetifier.processor.FileMapping').newInstance(from, to)
    to.delete()
    processor.transform2([mapping] as Set, true, false)
    if (!to.isFile()) throw new IllegalStateException("jetifier wrote no ${to}")
}
def aars = []          // [pkg, dir] of every AAR, in class-path order
int extraJars = 0
def ordered = new LinkedHashSet()
project.artifacts.each { a ->
    ordered << a
    if (a.type != 'aar') return
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.baseVersion}")
    // as Gradle's android.enableJetifier: an AAR whose classes use android.support.* is replaced by its jetified copy
    def jetified = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.baseVersion}-jetified.aar")
    def verdict = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.baseVersion}.jetifier")   // cached scan result
    def aarId = "${a.file.absolutePath}|${a.file.length()}|${a.file.lastModified()}"
    if (jetifyOn && !(verdict.isFile() && verdict.readLines()[0] == aarId)) {
        unzip(a.file, dir)
        boolean needed = needsJetifier(a, new File(dir, 'classes.jar'))
        if (needed) jetify(a.file, jetified)
        verdict.text = "${aarId}\n${needed}"
    }
    if (jetifyOn && verdict.readLines()[1] == 'true') {
        unzip(jetified, dir)
        jetifiedAars << "${a.artifactId}-${a.baseVersion}"
    } else unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    if (classes.isFile()) {
        a.file = classes
        a.artifactHandler = aarHandler
    }
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->
        def x = new DefaultArtifact(a.groupId, a.artifactId, a.baseVersion, a.scope, 'jar', 'libs-' + (j.name - '.jar'), jarHandler)
        x.file = j
        ordered << x
        extraJars++
    }
    aars << [pkg: manifestPackage(new File(dir, 'AndroidManifest.xml')), dir: dir]
}
// Maven rebuilds project.artifacts from the resolved set before each mojo (per-mojo scope filter): extra
// artifacts must go into that set. The swapped AAR artifacts are the same objects, so they stay swapped.
if (extraJars) project.resolvedArtifacts = ordered
if (jetifiedAars) log.info("android: jetified (android.support -> androidx): ${jetifiedAars.join(' ')}")
long tAars = System.currentTimeMillis() - t0

// ------------------------------------------------------------------ 2. resources
// Debian's aapt is aapt v1 (Android 10); AARs are built for aapt2. Rewrite what v1 rejects (into res-aapt1/):
//  <id name=".."/> -> <item type="id" .../>;  <macro> definitions inlined where @macro/.. is used;
//  <dimen>30%</dimen> -> a fraction item;  in a <declare-styleable>: a repeated <attr> kept once, and no
//  format="" on an android: attr;  every @+id/x also declared in values/ (v1 rejects @id/x above @+id/x).
def idPattern = /@\+id\/([A-Za-z0-9_.]+)/
int maxApi = (props['aapt.maxApi'] ?: '34') as int              // the API level of ${aapt.framework}
def tooNew = { File dir -> def m = dir.name =~ /-v(\d+)(?:-|$)/; m.find() && (m.group(1) as int) > maxApi }
def skipped = [] as Set
def navigation = [] as Set        // v1 has no res/navigation: compiled as res/xml, R.navigation added below
def nonPositional = /%(?!\d+\$)[-#+ 0,(]*\d*(?:\.\d+)?[a-zA-Z]/
// Each rewrite is named; -Daapt.rulesOff=ids,macro,... switches rules off (to see which are still needed), and
// the log says which rule changed how many res trees.
def rulesOff = ((props['aapt.rulesOff'] ?: '') as String).split(',')*.trim().findAll { it } as Set
def ruleHits = [:].withDefault { [] as Set }       // rule -> res trees it changed
def cacheKey = "key maxApi=${maxApi} off=${rulesOff.sort().join('+')} exempt=${props['aapt.rulesExempt'] ?: ''}"
def convertRes = { File src, File dst, boolean cached, String label ->
    def stamp = new File(dst.parentFile, dst.name + '.done')
    if (cached && stamp.isFile()) {
        def lines = stamp.readLines()
        if (lines && lines[0] == cacheKey) { navigation.addAll(lines.drop(1).findAll { it }); return }
    }
    dst.deleteDir(); dst.mkdirs()
    def rule = { String name, String text, Closure<String> edit ->
        if (name in rulesOff) return text
        String r = edit(text)
        if (r != text) ruleHits[name] << label
        r
    }
    def macros = [:]
    src.eachFileRecurse { f ->
        if (f.isFile() && f.name.endsWith('.xml') && f.parentFile.name.startsWith('values'))
            (f.getText('UTF-8') =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
    }
    def ids = new TreeSet()
    src.eachFileRecurse { f ->
        if (!f.isFile() || f.name.startsWith('.')) return
        if (!('maxApi' in rulesOff) && tooNew(f.parentFile)) { skipped << base.toPath().relativize(f.parentFile.toPath()).toString(); return }
        def rel = src.toPath().relativize(f.toPath()).toString()
        if (!('navigation' in rulesOff) && f.parentFile.name ==~ /navigation(-.*)?/) {
            rel = rel.replaceFirst(/^navigation/, 'xml')
            navigation << (f.name - ~/\.xml$/)
            ruleHits['navigation'] << label
        }
        def out = new File(dst, rel)
        out.parentFile.mkdirs()
        if (!f.name.endsWith('.xml')) { Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING); return }
        String t = f.getText('UTF-8')
        if (f.parentFile.name.startsWith('values')) {
            t = rule('ids', t) { String x ->
                x.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                 .replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>') }
            t = rule('macro', t) { String x -> x.replaceAll(/(?s)\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '') }
            t = rule('fraction', t) { String x -> x.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>') }
            // "%s has %d items": v1 wants formatted="false" (aapt2 only warns); the string formats the same at run time
            t = rule('formatted', t) { String x -> x.replaceAll(/(?s)<string(\s[^>]*?)?>(.*?)<\/string>/) { all, attrs, body ->
                (attrs ?: '').contains('formatted=') || (body.replace('%%', '') =~ nonPositional).size() < 2 ? all :
                        "<string${attrs ?: ''} formatted=\"false\">${body}</string>"
            } }
            t = rule('styleableDup', t) { String x -> x.replaceAll(/(?s)<declare-styleable\b[^>]*>.*?<\/declare-styleable>/) { String block ->
                def seen = [] as Set
                block.replaceAll(/(?s)\s*<attr\s[^>]*?name="([^"]+)"[^>]*?\/>/) { List g -> seen.add(g[1]) ? g[0] : '' }
            } }
            t = rule('styleableAndroidFormat', t) { String x -> x.replaceAll(/(?s)<declare-styleable\b[^>]*>.*?<\/declare-styleable>/) { String block ->
                block.replaceAll(/(?s)<attr\s[^>]*?name="android:[^"]+"[^>]*?\/>/) { String a -> a.replaceAll(/\sformat="[^"]*"/, '') }
            } }
        }
        // a data binding layout (<layout> root): its <data> dropped and the wrapper removed, its xmlns moved to the
        // root view, as the data binding compiler does (the views carry the tags that the *BindingImpl looks up)
        if (f.parentFile.name ==~ /layout(-.*)?/ && (t =~ /(?s)^(<\?xml[^>]*\?>)?\s*(<!--.*?-->\s*)*<layout\b/).find()) {
            def open = t =~ /(?s)<layout\b([^>]*)>/
            open.find()
            String ns = open.group(1).findAll(/\s+xmlns:\w+="[^"]*"/).join('')
            t = t.substring(0, open.start()) + t.substring(open.end())
            t = t.replaceFirst(/(?s)<\/layout>\s*$/, '').replaceFirst(/(?s)<data\b[^>]*\/>|<data\b.*?<\/data>/, '')
            t = t.replaceFirst(/(?s)<([A-Za-z][\w.]*)(?=[\s>\/])/) { all, n -> "<${n}${ns}" }
            ruleHits['dataBinding'] << label
        }
        t = rule('navigation', t) { String x -> x.replace('@navigation/', '@xml/') }
        t = rule('macro', t) { String x ->
            for (int i = 0; i < 5 && x.contains('@macro/'); i++)
                x = x.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
            x }
        (t =~ idPattern).each { ids << it[1] }
        out.setText(t, 'UTF-8')
    }
    if (!('plusIds' in rulesOff) || (props['aapt.rulesExempt'] && label ==~ props['aapt.rulesExempt'])) {
        // only ids not already declared in values/ would matter; counted as a hit if any @+id exists
        def idFile = new File(dst, 'values/zz_aapt1_ids.xml')
        idFile.parentFile.mkdirs()
        idFile.setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
                ids.collect { "    <item type=\"id\" name=\"${it}\"/>\n" }.join('') + '</resources>\n', 'UTF-8')
        if (ids) ruleHits['plusIds'] << label
    }
    stamp.text = ([cacheKey] + (navigation.findAll { new File(dst, "xml/${it}.xml").isFile() } as List)).join('\n')
}
def resLibs = aars.findAll { new File(it.dir, 'res').isDirectory() }
resLibs.each { convertRes(new File(it.dir, 'res'), new File(it.dir, 'res-aapt1'), true, it.dir.name) }
def appRes = resDirs.withIndex().collect { d, i -> new File(androidOut, "res${i}") }  // converted the same way (aapt's errors point here)
resDirs.eachWithIndex { d, i -> convertRes(d, appRes[i], false, 'app:' + base.toPath().relativize(d.toPath())) }
if (rulesOff) log.warn("android: aapt rewrite rules switched off: ${rulesOff.sort().join(', ')}")
ruleHits.keySet().sort().each { r -> log.info("android: rule ${r} changed ${ruleHits[r].size()} res trees: ${ruleHits[r].sort().join(' ')}") }
if (skipped) log.warn("android: left out of aapt (API > ${maxApi}, beyond what it links against): ${skipped.sort().join(', ')}")
long tConvert = System.currentTimeMillis() - t0

// The framework to link against. aapt v1 cannot read android-all 15's resources.arsc (every android: name
// is then "not found"); it reads 14's, which has the API 31+ attributes (android:lStar) that AndroidX uses.
// ${aapt.frameworkFile} (a path, e.g. Debian's /usr/share/android-framework-res/framework-res.apk, API 29)
// wins over ${aapt.framework} (Maven coordinates, resolved here). Set ${aapt.maxApi} to the framework's API level.
File framework
if (props['aapt.frameworkFile']) {
    framework = new File(props['aapt.frameworkFile'] as String)
    if (!framework.isFile()) throw new IllegalStateException("aapt.frameworkFile ${framework} not found (Debian: apt-get install -y android-framework-res)")
} else {
    def repoSystem = session.container.lookup(org.eclipse.aether.RepositorySystem)
    def fwRequest = new org.eclipse.aether.resolution.ArtifactRequest(
            new org.eclipse.aether.artifact.DefaultArtifact(props['aapt.framework']), project.remoteProjectRepositories, null)
    framework = repoSystem.resolveArtifact(session.repositorySession, fwRequest).artifact.file
}
log.info("android: aapt links against ${framework} (resource folders above API ${maxApi} left out)")

def apk = new File(androidOut, 'resources.ap_')
def aaptJava = new File(androidOut, 'aapt-r')      // aapt's own R.java (needed for R.txt); not compiled
aaptJava.deleteDir(); aaptJava.mkdirs()
def cmd = [aapt, 'package', '-f', '--no-crunch', '--auto-add-overlay',
           '-M', manifest.path, '-I', framework.path, '-F', apk.path,
           '-J', aaptJava.path, '--output-text-symbols', androidOut.path]
appRes.each { cmd += ['-S', it.path] }                                    // first -S wins
resLibs.each { cmd += ['-S', new File(it.dir, 'res-aapt1').path] }
// one assets folder for aapt and Robolectric: the only one, or a merged copy (first wins)
File assets = assetsDirs.size() == 1 ? assetsDirs[0] : new File(androidOut, 'assets')
if (assetsDirs.size() != 1) {
    assets.deleteDir(); assets.mkdirs()
    assetsDirs.reverse().each { d -> d.eachFileRecurse { f -> if (f.isFile()) {
        def o = new File(assets, d.toPath().relativize(f.toPath()).toString()); o.parentFile.mkdirs()
        Files.copy(f.toPath(), o.toPath(), StandardCopyOption.REPLACE_EXISTING) } } }
}
if (assets.list()) cmd += ['-A', assets.path]
log.debug(cmd.join(' '))
def p
try { p = cmd.execute() } catch (IOException e) {
    throw new IllegalStateException("'${aapt}' not found: apt-get install -y aapt (or set -Daapt.executable=...)", e)
}
def err = new StringBuffer(), out = new StringBuffer()
p.waitForProcessOutput(out, err)
if (p.exitValue() != 0 || !apk.isFile()) throw new IllegalStateException("aapt failed (exit ${p.exitValue()}):\n${err}\n${out}")
if (err.toString().trim()) log.warn("aapt: ${err}")
long tAapt = System.currentTimeMillis() - t0

// R.java from R.txt ("int attr foo 0x7f040001", "int[] styleable Bar { 0x.., 0x.. }", "int styleable Bar_foo 0")
def parseRTxt = { File f ->
    def m = new LinkedHashMap<String, LinkedHashMap<String, List<String>>>()
    if (f.isFile()) f.eachLine('UTF-8') { line ->
        def mm = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (mm.matches()) m.computeIfAbsent(mm.group(2)) { new LinkedHashMap() }[mm.group(3)] = [mm.group(1), mm.group(4)]
    }
    m
}
def symbols = parseRTxt(new File(androidOut, 'R.txt'))
if (navigation && symbols['xml']) {
    def nav = symbols.computeIfAbsent('navigation') { new LinkedHashMap() }
    navigation.each { n -> if (symbols['xml'][n]) nav[n] = symbols['xml'][n] }
}
rOut.deleteDir(); rOut.mkdirs()
project.addCompileSourceRoot(rOut.path)      // seen by kotlin-maven-plugin and javac
def writeR = { String pkg, Map<String, Collection<String>> only ->           // only == null: every symbol
    def sb = new StringBuilder("/* Generated by src/build/android.groovy from aapt's R.txt. */\npackage ${pkg};\n\npublic final class R {\n    private R() {}\n")
    symbols.each { type, entries ->
        def names = only == null ? entries.keySet() : (only[type] ?: []).findAll { entries.containsKey(it) }
        if (!names) return
        sb << "    public static final class ${type} {\n        private ${type}() {}\n"
        names.each { n -> def e = entries[n]; sb << "        public static final ${e[0]} ${n} = ${e[1]};\n" }
        sb << "    }\n"
    }
    sb << "}\n"
    def f = new File(rOut, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.setText(sb.toString(), 'UTF-8')
}
def fullPackages = ([appPackage] + (props['android.extraRPackages'] ?: '').split(':').toList()).findAll { it }.unique()
fullPackages.each { writeR(it, null) }
def libPackages = [:]                                                         // pkg -> (type -> names)
aars.findAll { it.pkg && !(it.pkg in fullPackages) }.each { lib ->
    def own = parseRTxt(new File(lib.dir, 'R.txt'))
    if (!own) return
    def merged = libPackages.computeIfAbsent(lib.pkg) { [:] }
    own.each { type, entries -> merged.computeIfAbsent(type) { new LinkedHashSet() }.addAll(entries.keySet()) }
}
libPackages.each { pkg, only -> writeR(pkg, only) }

// ------------------------------------------------------------------ 3. test_config.properties for Robolectric
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def tc = new Properties()
tc['android_merged_manifest'] = manifest.absolutePath
tc['android_merged_assets'] = assets.absolutePath
tc['android_resource_apk'] = apk.absolutePath
cfg.withWriter('UTF-8') { tc.store(it, 'written by src/build/android.groovy') }

log.info("android: ${aars.size()} AARs on the class paths (+${extraJars} jars from their libs/), " +
        "${resLibs.size()} with res/; R.java for ${fullPackages.size()} app + ${libPackages.size()} library packages; " +
        "${apk.name}; ms: aars ${tAars}, res ${tConvert - tAars}, aapt ${tAapt - tConvert}, R ${System.currentTimeMillis() - t0 - tAapt}")
