#!/usr/bin/env python3
"""Writes aapt2's --stable-ids file from the first commit's R copies, so every id keeps its value."""
import re, sys

out = []
for path in sys.argv[2:]:
    kind = None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m and m.group(1) != 'R':
            kind = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)', line)
        if m and kind != 'styleable':
            name = m.group(1).replace('_', '.') if kind == 'style' else m.group(1)
            out.append('app.qt.valhallafree:%s/%s = 0x%08x' % (kind, name, int(m.group(2), 0)))
with open(sys.argv[1], 'w') as f:
    f.write('\n'.join(dict.fromkeys(out)) + '\n')
