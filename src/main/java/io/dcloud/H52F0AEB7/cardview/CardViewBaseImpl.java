package io.dcloud.H52F0AEB7.cardview;

/** Base of the card implementations: initStatic sets up what every card shares (nothing at this level). */
class CardViewBaseImpl {
    public void initStatic() {
    }
}
