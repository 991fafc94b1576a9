#!/bin/bash
# Packs src/main/res with Debian's aapt into target/resources.ap_, keeping the ids of the committed R.java
# (through a generated public.xml), and takes classes.jar out of androidx.test:monitor's AAR for the tests.
set -e
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
R=src/main/java/com/quavemex/stateorgans/R.java
T=${1:-target}
rm -rf $T/r0 $T/public-res && mkdir -p $T/r0 $T/public-res/values
aapt package -f -m -J $T/r0 -M src/main/AndroidManifest.xml -S src/main/res -I $FW
python3 - $R $T/r0/com/quavemex/stateorgans/R.java $T/public-res/values/public.xml <<'PY'
import re, sys
def ids(path):
	out, typ = {}, None
	for line in open(path, encoding='utf-8'):
		m = re.search(r'class (\w+) \{', line)
		if m: typ = m.group(1); continue
		m = re.search(r'int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);', line)
		if m and typ != 'styleable': out[(typ, m.group(1))] = int(m.group(2), 0)
	return out
given, made = ids(sys.argv[1]), ids(sys.argv[2])
with open(sys.argv[3], 'w', encoding='utf-8') as f:
	f.write('<resources>\n')
	for (typ, name), v in sorted(given.items()):
		if typ == 'id':
			f.write('<item type="id" name="%s"/>\n' % name)
		if (typ, name) in made or typ == 'id':
			f.write('<public type="%s" name="%s" id="0x%08x"/>\n' % (typ, name, v))
	f.write('</resources>\n')
PY
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $T/public-res --auto-add-overlay -I $FW -F $T/resources.ap_
if [ -f $T/aar/monitor-1.8.0.aar ] && [ ! -f $T/aar/classes.jar ]; then (cd $T/aar && jar xf monitor-1.8.0.aar classes.jar); fi
