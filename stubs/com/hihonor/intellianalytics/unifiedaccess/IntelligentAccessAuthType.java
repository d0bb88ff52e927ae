// Stand-in for the maker's intelligent unified-access SDK auth type, which can't be had here.
package com.hihonor.intellianalytics.unifiedaccess;

public enum IntelligentAccessAuthType {
    PKI
}
