package com.beltadex.tuneinadsdkv2.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Orders the configured ads a request may show, dearest first; a RankingFilter limits them to the
 * slots and formats it keeps. The configuration is JSON: {"ads": [{"network": .., "slot": ..,
 * "format": .., "adUnitId" | "host" + "zoneId": .., "cpm": .., "refreshRate": ..}, ..]}.
 */
public class AdRanker {
    private List<IAdInfo> mAdInfos = new ArrayList<>();

    public static class RankingFilter {
        private final Set<String> mKeepSlots = new HashSet<>();
        private final Set<String> mKeepFormats = new HashSet<>();

        public void addKeepSlots(String[] slots) {
            mKeepSlots.addAll(Arrays.asList(slots));
        }

        public void addKeepFormats(String[] formats) {
            mKeepFormats.addAll(Arrays.asList(formats));
        }

        public boolean keepsFormat(String format) {
            return mKeepFormats.contains(format);
        }

        boolean keeps(IAdInfo adInfo) {
            return (mKeepSlots.isEmpty() || mKeepSlots.contains(adInfo.getSlot()))
                    && (mKeepFormats.isEmpty() || mKeepFormats.contains(adInfo.getFormat()));
        }
    }

    private static class Config {
        List<AdInfo> ads;
    }

    private static class CpmComparator implements Comparator<IAdInfo> {
        @Override
        public int compare(IAdInfo a, IAdInfo b) {
            return b.getCpm() - a.getCpm();
        }
    }

    /** A config that can't be read leaves no ads. */
    public void setConfig(String configJson) {
        List<IAdInfo> adInfos = new ArrayList<>();
        try {
            Config config = configJson == null ? null : new Gson().fromJson(configJson, Config.class);
            if (config != null && config.ads != null) {
                adInfos.addAll(config.ads);
            }
        } catch (JsonParseException e) {
            adInfos.clear();
        }
        mAdInfos = adInfos;
    }

    /**
     * The configured ad a companion belongs to: the audio ad it depends on, where that ad has a
     * companion, else (no dependsOn) the instream ad; null when there is none.
     */
    public IAdInfo getCompanionParent(CompanionAdInfo companion) {
        for (IAdInfo adInfo : mAdInfos) {
            if (companion.getDependsOn() != null ? companion.getDependsOn().equals(adInfo.getName()) && adInfo.hasCompanion() : adInfo.isInstream()) {
                return adInfo;
            }
        }
        return null;
    }

    public List<IAdInfo> rank(RankingFilter filter) {
        List<IAdInfo> ranked = new ArrayList<>();
        for (IAdInfo adInfo : mAdInfos) {
            if (filter == null || filter.keeps(adInfo)) {
                ranked.add(adInfo);
            }
        }
        Collections.sort(ranked, new CpmComparator());
        return ranked;
    }
}
