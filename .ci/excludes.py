#!/usr/bin/env python3
"""Finds the src/main/java files that compile together: compiles them all with javac (with stubs/ and
the aapt R), drops the files with errors, and repeats until the rest compiles.
Usage: python3 .ci/excludes.py . [--write]   (after `mvn generate-sources dependency:build-classpath
-DincludeScope=compile -Dmdep.outputFile=target/cp.txt`)
With --write it puts the files left out into pom.xml's <excludes>, after the <!--EXCLUDES--> mark."""
import os, re, subprocess, sys, collections
repo = os.path.abspath(sys.argv[1]); write = '--write' in sys.argv
os.chdir(repo)
cp = open('target/cp.txt').read().strip()
src = 'src/main/java'
allf = sorted(os.path.join(d, f)[len(src)+1:] for d, _, fs in os.walk(src) for f in fs if f.endswith('.java'))
pieces = {f for f in allf if re.search(r'\.\d+\.java$', f)}
extra = [os.path.join(d, f) for root in ('stubs', 'target/generated-sources/aapt', 'target/generated-sources/divisorbd') if os.path.isdir(root) for d, _, fs in os.walk(root) for f in fs if f.endswith('.java')]
ok = [f for f in allf if f not in pieces]
out = '/tmp/fp_out_%d' % os.getpid()
it = 0
while True:
    it += 1
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    with open(out + '.args', 'w') as a:
        for f in ok: a.write(os.path.join(src, f) + '\n')
        for f in extra: a.write(f + '\n')
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-d', out, '-cp', cp, '@' + out + '.args'], capture_output=True, text=True)
    bad = collections.Counter()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m: bad[m.group(1)] += 1
    nonsrc = [b for b in bad if not b.startswith(src + '/')]
    srcbad = {b[len(src)+1:] for b in bad if b.startswith(src + '/')}
    print('iter', it, 'compiling', len(ok), 'errors in', len(bad), 'files; outside src:', nonsrc[:10], file=sys.stderr)
    if nonsrc and not srcbad:
        print(r.stderr[-5000:], file=sys.stderr); sys.exit(1)
    if not bad:
        if r.returncode != 0: print(r.stderr[-3000:], file=sys.stderr); sys.exit(1)
        break
    ok = [f for f in ok if f not in srcbad]
excluded = sorted(set(allf) - set(ok))
print('in build:', len(ok), 'excluded:', len(excluded), file=sys.stderr)
# collapse into folders where a whole folder (recursively) is out
folder_files = collections.defaultdict(set)
for f in allf:
    parts = f.split('/')
    for i in range(1, len(parts)):
        folder_files['/'.join(parts[:i])].add(f)
exset = set(excluded); lines = []; covered = set()
for fo in sorted(folder_files, key=lambda x: x.count('/')):
    if any(fo.startswith(c + '/') for c in covered): continue
    if folder_files[fo] <= exset: covered.add(fo); lines.append(fo + '/**')
for f in excluded:
    if not any(f.startswith(c + '/') for c in covered): lines.append(f)
lines.sort()
os.makedirs('target', exist_ok=True); open('target/excludes.txt', 'w').write('\n'.join(lines) + '\n')
if write:
    pom = open('pom.xml').read()
    body = ''.join('            <exclude>%s</exclude>\n' % l for l in lines)
    pom = re.sub(r'(<!--EXCLUDES-->\n).*?(          </excludes>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
print(len(lines), 'exclude lines', file=sys.stderr)
