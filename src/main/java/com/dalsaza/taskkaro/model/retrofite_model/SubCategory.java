/*
 * Describes one quiz sub-category: its id, display name, players, reward and fee amounts, and its
 * questions. Gson's SerializedName annotations map the JSON keys sub_category, users and questions
 * onto name, players and allQues, while the other fields use their own names as keys.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubCategory {
    String _id;

    @SerializedName("sub_category")
    String name;

    /**
     * Filled from the users array. When that key is absent, Gson leaves the list null, so callers
     * must check it before iterating.
     */
    @SerializedName("users")
    ArrayList<Player> players;
    /**
     * Both ints default to 0 when absent, so a reward or fee of zero cannot be told apart from a
     * missing one.
     */
    int rewardCoins;
    int quizFee;
    @SerializedName("questions")
    ArrayList<Question> allQues;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public void setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
    }

    public int getQuizFee() {
        return quizFee;
    }

    public void setQuizFee(int quizFee) {
        this.quizFee = quizFee;
    }

    public ArrayList<Question> getAllQues() {
        return allQues;
    }

    public void setAllQues(ArrayList<Question> allQues) {
        this.allQues = allQues;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SubCategory{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", players=" + players +
                ", rewardCoins=" + rewardCoins +
                ", quizFee=" + quizFee +
                ", allQues=" + allQues +
                '}';
    }
}
