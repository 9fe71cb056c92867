#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml so that aapt gives each resource defined under
src/main/res the value the committed R.java (com/tellania/PixelAdventurea/R.java) holds for it.
Run it after adding or removing a resource: python3 .ci/pin-resources.py"""
import os, re, sys
from xml.etree import ElementTree as ET

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(top, 'src/main/res')
rjava = os.path.join(top, 'src/main/java/com/tellania/PixelAdventurea/R.java')
GENERATED = ('public.xml', 'ids.xml')

values = {}
kind = None
for line in open(rjava, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        values.setdefault(kind, {})[m.group(1)] = int(m.group(2))
# The type id of a kind is the one most of its values carry; a name outside it is not pinned.
type_ids = {}
for k, names in values.items():
    ids = [v >> 16 for v in names.values()]
    type_ids[k] = max(set(ids), key=ids.count)

defined = set()
used_ids = set()
TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'integer': 'integer', 'style': 'style',
        'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'drawable': 'drawable',
        'bool': 'bool', 'attr': 'attr'}
for d in sorted(os.listdir(res)):
    path = os.path.join(res, d)
    base = d.split('-')[0]
    for f in sorted(os.listdir(path)):
        full = os.path.join(path, f)
        if base == 'values':
            if f in GENERATED:
                continue
            for el in ET.parse(full).getroot():
                t = el.get('type') if el.tag == 'item' else TAGS.get(el.tag)
                if el.tag == 'declare-styleable':
                    for a in el.findall('attr'):
                        defined.add(('attr', a.get('name')))
                    continue
                if t:
                    defined.add((t, el.get('name')))
        else:
            defined.add((base, f.split('.')[0]))
            if f.endswith('.xml'):
                used_ids.update(re.findall(r'@\+id/(\w+)', open(full, encoding='utf-8').read()))
for n in used_ids:
    defined.add(('id', n))

ids_xml = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by .ci/pin-resources.py. -->', '<resources>']
ids_xml += ['    <item type="id" name="%s"/>' % n for n in sorted(used_ids)]
ids_xml.append('</resources>')
pub = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Written by .ci/pin-resources.py: each resource keeps its value in the committed R.java. -->',
       '<resources>']
unpinned = []
for t, n in sorted(defined):
    v = values.get(t, {}).get(n.replace('.', '_'))
    if v is None or v >> 16 != type_ids[t]:
        unpinned.append('%s/%s' % (t, n))
        continue
    pub.append('    <public type="%s" name="%s" id="0x%08x"/>' % (t, n, v))
pub.append('</resources>')
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8').write('\n'.join(ids_xml) + '\n')
open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(pub) + '\n')
if unpinned:
    print('not in R.java, left unpinned: ' + ' '.join(unpinned), file=sys.stderr)
