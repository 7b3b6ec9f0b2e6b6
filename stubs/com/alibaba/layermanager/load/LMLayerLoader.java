// Stand-in for Alibaba's com.alibaba.layermanager.load.LMLayerLoader (not served; small and real): parses
// <layers><layer id="..." level="N"/>...</layers>; layers are ordered by level, then by document order.
package com.alibaba.layermanager.load;

import android.util.Xml;

import com.alibaba.layermanager.exception.LMLayerConfigException;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LMLayerLoader implements ILMLoader {
    private final List<String> ids = new ArrayList<>();
    private final List<Integer> levels = new ArrayList<>();

    @Override
    public void load(InputStream inputStream) throws LMLayerConfigException {
        if (inputStream == null) {
            throw new LMLayerConfigException("no layer config");
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "layer".equals(parser.getName())) {
                    String id = parser.getAttributeValue(null, "id");
                    String level = parser.getAttributeValue(null, "level");
                    if (id == null || ids.contains(id)) {
                        throw new LMLayerConfigException("missing or repeated layer id: " + id);
                    }
                    ids.add(id);
                    levels.add(level == null ? ids.size() : Integer.parseInt(level));
                }
            }
        } catch (LMLayerConfigException e) {
            throw e;
        } catch (Exception e) {
            throw new LMLayerConfigException("bad layer config: " + e);
        }
    }

    @Override
    public List<String> getLayerIds() {
        List<String> sorted = new ArrayList<>(ids);
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(levels.get(ids.indexOf(a)), levels.get(ids.indexOf(b)));
            }
        });
        return sorted;
    }
}
