#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin) after the AARs are copied to target/aars.

- unpacks the classes.jar (and libs/*.jar) of every AAR into target/classes, which Maven puts on
  the compile and test class paths (a jar made during the build can't be a dependency);
- copies each AAR's res/ into target/aar-res, mended where Debian's aapt 1 trips (the API 31
  attribute android:lStar declared in a styleable, and <macro> resources);
- runs aapt with the app's src/main/res and manifest and the libraries' res, giving R.java for
  com.normerio and every library package from one id table, and target/resources.ap_;
- writes com/android/tools/test_config.properties, which points Robolectric at that apk.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def newer(target, sources):
    if not os.path.exists(target):
        return True
    t = os.path.getmtime(target)
    return any(os.path.getmtime(s) > t for s in sources)


def unpack_classes(aars, out, stamp):
    if not newer(stamp, aars):
        return
    seen = set()
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for jar in jars:
                with z.open(jar) as f, zipfile.ZipFile(f) as inner:
                    for info in inner.infolist():
                        name = info.filename
                        if name in seen or name.endswith('/') or name.upper().startswith('META-INF/MANIFEST'):
                            continue
                        seen.add(name)
                        path = os.path.join(out, name)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, 'wb') as dst:
                            dst.write(inner.read(info))
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, 'w').close()


def fix_values(text, macros):
    # aapt 1 knows no API 31 attribute: declare a local attr whose R field keeps the same name.
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<macro name="[^"]*">.*?</macro>', '', text, flags=re.S)
    # <id name="x"/> is a newer short form of <item type="id" name="x"/>.
    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    # A percentage or unitless dimension is written as a fraction or float item for aapt 1.
    text = re.sub(r'<dimen name="([^"]*)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<dimen name="([^"]*)">([\d.]+)</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', text)
    # A framework attribute is referred to, never given a format again.
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', text)
    return replace_macros(text, macros)


def replace_macros(text, macros):
    return re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)


def copy_res(aar, dest):
    """Unpacks an AAR's res/ into dest, with the mends aapt 1 needs. Returns its package name."""
    with zipfile.ZipFile(aar) as z:
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        # Configurations past API 29 use framework attributes that aapt 1 does not know.
        names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')
                 and not any(int(v) > 29 for v in re.findall(r'-v(\d+)\b', n.split('/')[1]))]
        macros = {}
        for n in names:
            if '/values' in n and n.endswith('.xml'):
                for m in re.finditer(r'<macro name="([^"]*)">(.*?)</macro>', z.read(n).decode('utf-8'), re.S):
                    macros[m.group(1)] = m.group(2).strip()
        for n in names:
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                if '/values' in n:
                    text = fix_values(text, macros)
                else:
                    # aapt 1 wants an id declared before it is referred to: declare it where used.
                    text = replace_macros(text, macros).replace('"@id/', '"@+id/')
                data = text.encode('utf-8')
            path = os.path.join(dest, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)
    return package


def main():
    target = sys.argv[1]
    base = os.path.dirname(os.path.abspath(target))
    aars = sorted(os.path.join(target, 'aars', n) for n in os.listdir(os.path.join(target, 'aars')) if n.endswith('.aar'))
    unpack_classes(aars, os.path.join(target, 'classes'), os.path.join(target, 'android-classes.stamp'))

    res_root = os.path.join(target, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    packages, res_dirs = [], []
    for aar in aars:
        dest = os.path.join(res_root, os.path.basename(aar)[:-4])
        package = copy_res(aar, dest)
        if package != 'com.normerio' and package not in packages:
            packages.append(package)
        if os.path.isdir(os.path.join(dest, 'res')):
            res_dirs.append(os.path.join(dest, 'res'))

    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    apk = os.path.join(target, 'resources.ap_')
    assets = os.path.join(base, 'src', 'main', 'assets')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-J', gen, '-F', apk,
           '--extra-packages', ':'.join(packages), '-S', os.path.join(base, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)

    props_dir = os.path.join(target, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(props_dir, exist_ok=True)
    with open(os.path.join(props_dir, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\n'
                f'android_resource_apk={apk}\n'
                f'android_merged_assets={assets}\n'
                'android_custom_package=com.normerio\n')


if __name__ == '__main__':
    main()
