"""Copies an AAR's res/ into a form that Debian's aapt2 links against API 29's framework-res.apk:
<macro> values expanded, folders for API 30 and up left out, android:lStar (API 31) dropped."""
import os, re, shutil, sys

src, dst = sys.argv[1], sys.argv[2]
shutil.rmtree(dst, ignore_errors=True)
macros = {}
macro_re = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)
for root, _, files in os.walk(src):
    for f in files:
        if f.endswith('.xml'):
            with open(os.path.join(root, f), encoding='utf-8') as fh:
                for m in macro_re.finditer(fh.read()):
                    macros[m.group(1)] = m.group(2).strip()

def expand(text):
    for _ in range(5):
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text

for folder in os.listdir(src):
    v = re.search(r'-v(\d+)(-|$)', folder)
    if v and int(v.group(1)) >= 30:
        continue
    os.makedirs(os.path.join(dst, folder), exist_ok=True)
    for f in os.listdir(os.path.join(src, folder)):
        s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
        if not f.endswith('.xml'):
            shutil.copyfile(s, d)
            continue
        with open(s, encoding='utf-8') as fh:
            text = fh.read()
        text = macro_re.sub('', text)
        text = expand(text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
        with open(d, 'w', encoding='utf-8') as fh:
            fh.write(text)
