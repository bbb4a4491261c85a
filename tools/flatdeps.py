#!/usr/bin/env python3
"""Gradle-like (highest version wins) flattening of Android deps from POMs in ~/.m2.
Usage: [SKIP=g:a,..] [PIN=g:a:v,..] flatdeps.py g:a:v [g:a:v ...]  -> prints g:a:v:packaging, one a line.
android.support / android.arch artifacts are left out: Jetifier maps their users to androidx."""
import sys, os, re, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
def vkey(v): return [(0, int(x), '') if x.isdigit() else (1, 0, x) for x in re.split(r'[.-]', v)]
def pom(g, a, v):
    p = f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    if not os.path.exists(p): os.system(f"mvn -B -q dependency:get -Dtransitive=false -Dartifact={g}:{a}:{v}:pom >/dev/null 2>&1")
    return ET.parse(p).getroot()
def t(e, n): x = e.find(NS + n); return x.text.strip() if x is not None and x.text else None
def resolve(s, r, v):
    if s and '${' in s:
        s = s.replace('${project.version}', v).replace('${version}', v)
        props = r.find(NS + 'properties')
        for p in (props if props is not None else []):
            s = s.replace('${' + p.tag.replace(NS, '') + '}', (p.text or '').strip())
    return s
best, todo, pk, frm = {}, [s.split(':') for s in sys.argv[1:]], {}, {}
skip = set(os.environ.get('SKIP', '').split(','))
pin = dict(x.rsplit(':', 1) for x in os.environ.get('PIN', '').split(',') if x)
while todo:
    g, a, v = todo.pop()
    if f'{g}:{a}' in skip or g.startswith('com.android.support') or g.startswith('android.arch'): continue
    v = pin.get(f'{g}:{a}', v)
    if (g, a) in best and vkey(best[(g, a)]) >= vkey(v): continue
    best[(g, a)] = v
    try: r = pom(g, a, v)
    except FileNotFoundError: print(f'# not found: {g}:{a}:{v} (from {frm.get((g,a))})', file=sys.stderr); del best[(g, a)]; continue
    pk[(g, a)] = t(r, 'packaging') or 'jar'
    deps = r.find(NS + 'dependencies')
    for d in (deps if deps is not None else []):
        if (t(d, 'scope') or 'compile') in ('test', 'provided', 'system') or t(d, 'optional') == 'true': continue
        dv = resolve(t(d, 'version'), r, v)
        if not dv: print(f"# no version: {t(d,'groupId')}:{t(d,'artifactId')} (from {g}:{a})", file=sys.stderr); continue
        todo.append([resolve(t(d, 'groupId'), r, v), t(d, 'artifactId'), dv.strip('[]')]); frm[(todo[-1][0], todo[-1][1])] = f'{g}:{a}'
for (g, a), v in sorted(best.items()):
    print(f"{g}:{a}:{v}:{pk[(g, a)]}")
