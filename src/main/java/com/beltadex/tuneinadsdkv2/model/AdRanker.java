package com.beltadex.tuneinadsdkv2.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Orders the ads a provider may show; a RankingFilter limits them to the slots it keeps.
 */
public class AdRanker {
    public static class RankingFilter {
        private final Set<String> mKeepSlots = new HashSet<>();

        public void addKeepSlots(String[] slots) {
            for (String slot : slots) {
                mKeepSlots.add(slot);
            }
        }
    }
}
