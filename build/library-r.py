#!/usr/bin/env python3
"""Writes one R class per library package: the library's own symbols (its AAR's R.txt) at the ids that aapt gave
the whole app (the app's R.txt). Libraries read their R fields at run time, so each needs its R class.
Usage: library-r.py APP_R_TXT AARS_DIR OUT_DIR"""
import os, re, sys

app_r_txt, aars_dir, out_dir = sys.argv[1:4]
ids = {}
for line in open(app_r_txt):
    kind, type_, name, value = line.rstrip("\n").split(" ", 3)
    ids[(type_, name)] = (kind, value)

packages = {}
for scope in sorted(os.listdir(aars_dir)):
    for aar in sorted(os.listdir(os.path.join(aars_dir, scope))):
        base = os.path.join(aars_dir, scope, aar)
        manifest, r_txt = os.path.join(base, "AndroidManifest.xml"), os.path.join(base, "R.txt")
        if not (os.path.isfile(manifest) and os.path.isfile(r_txt)):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        symbols = packages.setdefault(package, {})
        for line in open(r_txt):
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in ids:
                symbols.setdefault(parts[1], set()).add(parts[2])

for package, symbols in packages.items():
    if package == "com.prinotix.smartcart" or not symbols:
        continue
    body = []
    for type_ in sorted(symbols):
        body.append(f"  public static final class {type_} {{")
        for name in sorted(symbols[type_]):
            kind, value = ids[(type_, name)]
            body.append(f"    public static {kind} {name} = {value};")
        body.append("  }")
    folder = os.path.join(out_dir, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n" + "\n".join(body) + "\n}\n")
