"""Writes an R class for each library package: only the symbols of the library's own R.txt,
valued from the app's R.txt, which aapt wrote for all the resources merged together.

usage: library-r.py <app R.txt> <source dir> <unpacked aar dir>...
"""
import os
import re
import sys


def symbols(path):
    table = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


app = symbols(sys.argv[1])
out = sys.argv[2]
for aar in sys.argv[3:]:
    rtxt = os.path.join(aar, "R.txt")
    manifest = os.path.join(aar, "AndroidManifest.xml")
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    classes = {}
    for kind, name in symbols(rtxt):
        if (kind, name) in app:
            classes.setdefault(kind, []).append((name,) + app[(kind, name)])
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(classes):
        lines.append("    public static final class %s {" % kind)
        for name, java_type, value in sorted(classes[kind]):
            lines.append("        public static final %s %s = %s;" % (java_type, name, value.replace(" ", "")))
        lines.append("    }")
    lines.append("}")
    folder = os.path.join(out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")
