#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (no Gradle, no Android SDK here).

android_prep.py BASEDIR TARGET
- unpacks each AAR's classes.jar (+ libs/*.jar) into TARGET/classes (test-only AARs into TARGET/test-classes)
- copies each AAR's res/ with the few rewrites Debian's aapt 1 needs, and runs aapt: R.java of the app, the
  resource package TARGET/android/resources.ap_ (app + AAR resources and assets)
- writes an R class for each AAR package from its R.txt with the app's ids (0 for names with no resource)
- writes com/android/tools/test_config.properties, which Robolectric reads to find manifest and resources
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
base, target = sys.argv[1], sys.argv[2]
android = os.path.join(target, 'android')
gen = os.path.join(target, 'generated-sources', 'r')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')


def framework_attrs():
    cache = os.path.join(android, 'framework-attrs.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        with open(cache, 'w') as f:
            f.write('\n'.join(sorted(set(re.findall(r'android:attr/(\w+)', out)))))
    return set(open(cache).read().split())


def unpack_classes(aar, z, dest):
    umeng = os.path.basename(aar).startswith(('common-9.8.9', 'asms-'))
    jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
    for n in jars:
        tmp = os.path.join(android, 'tmp.jar')
        with open(tmp, 'wb') as f:
            f.write(z.read(n))
        with zipfile.ZipFile(tmp) as j:
            for e in j.infolist():
                if e.is_dir() or e.filename.endswith('module-info.class') or e.filename.startswith('META-INF/versions'):
                    continue
                data = j.read(e)
                if umeng and e.filename.endswith('.class') and data[6:8] == b'\x00\x33':
                    data = data[:6] + b'\x00\x32' + data[8:]   # class version 51 without stack maps -> 50 (old verifier)
                path = os.path.join(dest, e.filename)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data)


def rewrite_res(src_dir, dest, attrs, new_attrs):
    """Copies an AAR's res/ so that aapt 1 (framework API 29) accepts it."""
    macros = {}
    for root, _, files in os.walk(src_dir):
        for fn in files:
            if fn.endswith('.xml') and os.path.basename(root).startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, fn), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2)
    for root, _, files in os.walk(src_dir):
        folder = os.path.basename(root)
        v = re.search(r'-v(\d+)$', folder)
        if v and int(v.group(1)) >= 30:
            continue
        for fn in files:
            src = os.path.join(root, fn)
            out = os.path.join(dest, os.path.relpath(src, src_dir))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not fn.endswith('.xml'):
                shutil.copyfile(src, out)
                continue
            t = open(src, encoding='utf-8').read()
            t = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', t)
            t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)

            def unknown(name):
                return name not in attrs

            if folder.startswith('values'):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
                t = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', t)
                t = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', t)

                def attr_decl(m):
                    if unknown(m.group(1)):
                        new_attrs.add(m.group(1))
                        return '<attr name="android_%s"' % m.group(1)
                    return m.group(0)
                t = re.sub(r'<attr name="android:(\w+)"', attr_decl, t)
                t = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                           lambda m: '' if unknown(m.group(1)) else m.group(0), t)
            else:
                t = re.sub(r'="@id/', '="@+id/', t)
            t = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), t)
            with open(out, 'w', encoding='utf-8') as f:
                f.write(t)


def read_rtxt(path):
    rows = []
    for line in open(path, encoding='utf-8'):
        p = line.split(None, 3)
        if len(p) == 4:
            rows.append(p)
    return rows


def library_r(pkg, rtxt, app_values):
    """R of an AAR package: the names of its R.txt with the app's values."""
    by_type = {}
    for kind, typ, name, _ in read_rtxt(rtxt):
        val = app_values.get((kind, typ, name))
        if val is None:
            val = '{ }' if kind == 'int[]' else '0'
        by_type.setdefault(typ, []).append('    public static %s %s = %s;' % (kind, name, val.strip()))
    body = ''.join('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(v)) for t, v in by_type.items())
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


def main():
    os.makedirs(android, exist_ok=True)
    aars = {s: sorted(os.listdir(os.path.join(target, 'aars', s))) if os.path.isdir(os.path.join(target, 'aars', s)) else []
            for s in ('main', 'test')}
    stamp = os.path.join(android, 'aars.stamp')
    key = repr(aars)
    libs = []   # (package, res dir, assets dir, R.txt)
    fresh = not (os.path.exists(stamp) and open(stamp).read() == key and os.path.isdir(os.path.join(target, 'classes')))
    if fresh:
        shutil.rmtree(os.path.join(android, 'res'), ignore_errors=True)
        shutil.rmtree(os.path.join(android, 'aar'), ignore_errors=True)
    attrs, new_attrs = framework_attrs(), set()
    for scope in ('main', 'test'):
        for name in aars[scope]:
            if scope == 'test' and name in aars['main']:
                continue
            path = os.path.join(target, 'aars', scope, name)
            stem = name[:-4]
            with zipfile.ZipFile(path) as z:
                if fresh:
                    unpack_classes(path, z, os.path.join(target, 'classes' if scope == 'main' else 'test-classes'))
                if scope == 'test':
                    continue
                pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8')).group(1)
                own = os.path.join(android, 'aar', stem)
                if fresh:
                    for n in z.namelist():
                        if n.startswith(('res/', 'assets/')) or n == 'R.txt':
                            if not n.endswith('/'):
                                z.extract(n, own)
                res, assets, rtxt = (os.path.join(own, x) for x in ('res', 'assets', 'R.txt'))
                if fresh and os.path.isdir(res):
                    rewrite_res(res, os.path.join(android, 'res', stem), attrs, new_attrs)
                libs.append((pkg, os.path.join(android, 'res', stem), assets, rtxt))
    compat = os.path.join(android, 'compat-res', 'values')
    if fresh:
        os.makedirs(compat, exist_ok=True)
        with open(os.path.join(compat, 'attrs.xml'), 'w') as f:
            f.write('<resources>\n%s</resources>\n' % ''.join(
                '  <attr name="android_%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' % a
                for a in sorted(new_attrs)))
        with open(stamp, 'w') as f:
            f.write(key)

    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for _, res, _, _ in libs:
        if os.path.isdir(res):
            cmd += ['-S', res]
    cmd += ['-S', os.path.dirname(compat)]
    for d in [os.path.join(base, 'src', 'main', 'assets')] + [a for _, _, a, _ in libs] + \
             [os.path.join(android, 'jar-assets', 'assets')]:
        if os.path.isdir(d):
            cmd += ['-A', d]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(android, 'resources.ap_'),
            '--output-text-symbols', android]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)

    app_values = {(k, t, n): v for k, t, n, v in read_rtxt(os.path.join(android, 'R.txt'))}
    done = {'com.velrovio'}
    for pkg, _, _, rtxt in libs:
        if pkg not in done and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            done.add(pkg)
            library_r(pkg, rtxt, app_values)

    cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.velrovio\n'
                % (os.path.abspath(manifest), os.path.abspath(os.path.join(android, 'resources.ap_'))))


main()
