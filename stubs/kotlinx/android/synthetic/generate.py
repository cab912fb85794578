#!/usr/bin/env python3
# Stand-in for the Kotlin Android Extensions compiler plugin (kotlinx.android.synthetic), which
# Kotlin 1.9.25 no longer ships for this build. It writes, for one layout, what the plugin
# generates: extension properties named for each view id, typed as the view, that look the view
# up with findViewById on an Activity or a (support) Fragment (package
# kotlinx.android.synthetic.main.<layout>) and on a View (package ...main.<layout>.view).
#
#   python3 generate.py <R package> <layout name>...   (run from this folder)
import os
import sys
import xml.etree.ElementTree as ET

RES = os.path.join(os.path.dirname(os.path.abspath(__file__)), '../../../../src/main/res/layout')
ANDROID = '{http://schemas.android.com/apk/res/android}id'
VIEW_PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
            'TextureView': 'android.view', 'WebView': 'android.webkit'}


def view_type(tag):
    if tag in ('include', 'merge', 'fragment', 'requestFocus', 'view'):
        return 'android.view.View'
    if '.' in tag:
        return tag
    return VIEW_PKG.get(tag, 'android.widget') + '.' + tag


def ids(layout):
    found = {}
    for el in ET.parse(os.path.join(RES, layout + '.xml')).iter():
        ref = el.get(ANDROID)
        if not ref or '/' not in ref or el.tag == 'fragment':
            continue
        name = ref.split('/', 1)[1]
        kind = view_type(el.tag)
        found[name] = kind if found.get(name, kind) == kind else 'android.view.View'
    return found


def write(r_pkg, layout):
    views = ids(layout)
    head = ('// Stand-in for what the Kotlin Android Extensions plugin generates for layout %s\n'
            '// (written by generate.py in kotlinx/android/synthetic).\n' % layout)
    pkg = 'kotlinx.android.synthetic.main.' + layout
    folder = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'main', layout)
    os.makedirs(os.path.join(folder, 'view'), exist_ok=True)
    out = [head, '@file:Suppress("UsePropertyAccessSyntax")\n', 'package %s\n\n' % pkg,
           'import %s.R\n\n' % r_pkg]
    for name, kind in sorted(views.items()):
        out.append('val android.app.Activity.%s get() = findViewById<%s>(R.id.%s)\n' % (name, kind, name))
        out.append('val android.support.v4.app.Fragment.%s get() = getView()!!.findViewById<%s>(R.id.%s)\n'
                   % (name, kind, name))
    with open(os.path.join(folder, 'Synthetic.kt'), 'w') as f:
        f.write(''.join(out))
    out = [head, 'package %s.view\n\n' % pkg, 'import %s.R\n\n' % r_pkg]
    for name, kind in sorted(views.items()):
        out.append('val android.view.View.%s get() = findViewById<%s>(R.id.%s)\n' % (name, kind, name))
    with open(os.path.join(folder, 'view', 'Synthetic.kt'), 'w') as f:
        f.write(''.join(out))


if __name__ == '__main__':
    for name in sys.argv[2:]:
        write(sys.argv[1], name)
