#!/usr/bin/env python3
# aar_closure.py [--align group=ver] [--stop groupPrefix] g:a:v... -> flat <dependency> list, Gradle-like: highest version
# wins, a KMP root (POM naming <a>-android/-jvm of its group) gives way to that artifact, AARs typed, all with exclusions *:*.
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor
M2, NS = os.path.expanduser('~/.m2/repository'), '{http://maven.apache.org/POM/4.0.0}'
def vkey(v): return ([(1, int(x), '') if x.isdigit() else (-1, 0, x) for x in re.split(r'[.-]', v)] + [(0, 0, '')] * 9)[:9]  # 1.0-rc01 < 1.0
def pom(g, a, v): return f'{M2}/{g.replace(".", "/")}/{a}/{v}/{a}-{v}.pom'
def get(x): subprocess.run(['mvn', '-q', 'dependency:get', f'-Dartifact={":".join(x)}:pom', '-Dtransitive=false'], capture_output=True)
def parse(g, a, v):
    r = ET.parse(pom(g, a, v)).getroot(); t = lambda e, n: (e.findtext(NS + n) or '').strip(); deps = []
    for d in r.find(NS + 'dependencies') or []:
        dv = t(d, 'version').replace('${project.version}', v).strip('[]()').split(',')[0]
        if t(d, 'scope') in ('', 'compile', 'runtime') and t(d, 'optional') != 'true' and dv and '$' not in dv \
                and not re.match(r'kotlin-(test|stdlib-common)', t(d, 'artifactId')):
            deps.append((t(d, 'groupId'), t(d, 'artifactId'), dv))
    return t(r, 'packaging'), r.find(NS + 'parent') is not None, any(x[0] == g and x[1] in (a + '-android', a + '-jvm') for x in deps), deps
align, stops, todo, best, info = {}, [], [], {}, {}
args = iter(sys.argv[1:])
for x in args:
    if x == '--align': g, v = next(args).split('='); align[g] = v
    elif x == '--stop': stops.append(next(args))
    else: todo.append(tuple(x.split(':')))
while todo:
    batch = []
    for g, a, v in todo:
        v = align.get(g, v)
        if (g, a) not in best or vkey(v) > vkey(best[(g, a)]): best[(g, a)] = v; batch.append((g, a, v))
    with ThreadPoolExecutor(8) as ex: list(ex.map(get, [x for x in batch if not os.path.exists(pom(*x))]))
    todo = []
    for g, a, v in batch:
        if best[(g, a)] == v and os.path.exists(pom(g, a, v)):
            info[(g, a)] = parse(g, a, v)
            if not info[(g, a)][1] and not any(g.startswith(s) for s in stops): todo += info[(g, a)][3]
X = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
for (g, a), v in sorted(best.items()):
    if (g, a) not in info: print(f'<!-- NOT SERVED: {g}:{a}:{v} -->'); continue
    pk, parent, root, _ = info[(g, a)]
    if not root: print(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                       + ('<type>aar</type>' if pk == 'aar' else '') + ('' if parent else X) + '</dependency>')
