/*
 * Gson-mapped result from the ASR engine: engine, scenario and result type strings plus a list of
 * Result entries, each with a confidence, original word, pinyin and word. The snake-case JSON keys
 * are bound through SerializedName, so renaming the Java fields leaves the JSON shape unchanged.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.asr;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * ASR引擎识别结果
 *
 */
public class AsrResult {
    @SerializedName("engine_type")
    private String engineType;

    @SerializedName("scenario_type")
    private String scenarioType;

    @SerializedName("result_type")
    private String resultType;

    /**
     * Starts as the immutable empty list, so a JSON without this key gives an empty list, and
     * adding to that default throws UnsupportedOperationException. An explicit JSON null replaces
     * the default with null.
     */
    @SerializedName("result")
    private List<AsrResult.Result> results = Collections.emptyList();

    public String getEngineType() {
        return engineType;
    }

    public String getResultType() {
        return resultType;
    }

    public List<AsrResult.Result> getResults() {
        return results;
    }

    public String getScenarioType() {
        return scenarioType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setResults(List<AsrResult.Result> results) {
        this.results = results;
    }

    public void setScenarioType(String scenarioType) {
        this.scenarioType = scenarioType;
    }

    public static class Result {
        /**
         * A primitive, so it stays 0.0 when the JSON carries no confidence.
         */
        private double confidence;

        @SerializedName("ori_word")
        private String oriWord;

        private String pinyin;

        private String word;

        public double getConfidence() {
            return confidence;
        }

        public String getOriWord() {
            return oriWord;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getWord() {
            return word;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public void setOriWord(String oriWord) {
            this.oriWord = oriWord;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
