/*
 * Holds one market quote as a set of mutable fields, built in one of four ways. These are: neutral
 * defaults; a field-by-field copy marked derived; parsing a slash-separated quote packet together
 * with a slash-separated info packet; or a BotTemplateOp plus a code pair. Most methods are plain
 * accessors, and a few derive values: the sign-restored changes, the side letter, the long and
 * trailing side tests, and the PFB and timed status checks. reset clears prices and
 * secondary-quote details but keeps identity, side, status and flags. Fields that the packet and
 * template constructors do not assign keep Java defaults (null strings, zero, false), unlike in
 * the no-argument constructor.
 */
package app.quote.model;

public class MarketQuote {

    // identity
    String         firstCode;
    /**
     * firstCode and secondCode are the two halves of the packet's code token, such as AAA_BBB. The
     * packet constructor sets them only when splitting that token on underscore gives exactly two
     * parts.
     */
    String         secondCode;

    // prices
    double         askPrice;
    double         primaryPrice;
    double         auxValue;

    double         adjustmentA;
    double         adjustmentB;
    double         adjustmentC;

    String         tag;

    double         bidPrice;
    double         volume;
    double         quantity;
    String         venue;

    // state
    int            sideCode;

    String         symbol;
    double         referencePrice;
    double         dayChange;
    double         dayRange;
    double         prevClose;
    double         prevVolume;
    String         note;

    /**
     * True only for objects made by the copy constructor; every other constructor sets it false,
     * and there is no setter.
     */
    boolean        derived;

    /**
     * Set when the first or the third price token of a quote packet uses the colon form, and
     * always by the template constructor.
     */
    boolean        primaryQuoted;
    /**
     * The trend fields hold an up triangle (U+25B2) or a down triangle (U+25BC) and carry the sign
     * of the matching change, which is stored as a magnitude.
     */
    String         secondaryTrend;
    double         secondaryChange;
    String         primaryTrend;
    double         primaryChange;
    String         primarySide;
    /**
     * Defaults to N. The value PFB drives isPfbStatus and, in the packet constructor, pfbFlag.
     */
    String         status;
    String         extraCode;
    boolean        eslFlag;
    double         referenceLevel;
    /**
     * Defaults to N; isTimed is true only for T, in either case.
     */
    String         timingCode;
    boolean        secondaryQuoted;
    double         secondaryQuantity;
    int            secondaryLevel;

    boolean        crossFlag;
    boolean        active;

    double         reserved;
    boolean        pfbFlag;
    double         reserveAmount;
    double         carryValue;
    double         accrued;
    double         limitValue;
    /**
     * Set by the packet constructor when a colon-form ask resolves to zero and the info packet's
     * day change is not positive, so no fallback ask could be used.
     */
    boolean        clamped;
    double         finalValue;
    boolean        strictFlag;

    /**
     * Gives every field a non-null neutral value: empty strings, zeros, up trends, the ASK side,
     * status and timing N, extra code 0, and active true.
     */
    public MarketQuote() {
        firstCode          = "";
        secondCode         = "";
        askPrice           = 0;
        primaryPrice       = 0;
        auxValue           = 0;
        adjustmentA        = 0;
        adjustmentB        = 0;
        adjustmentC        = 0;
        tag                = "";
        bidPrice           = 0;
        volume             = 0;
        quantity           = 0;
        venue              = "";
        sideCode           = 0;
        symbol             = "";
        referencePrice     = 0;
        dayChange          = 0;
        dayRange           = 0;
        prevClose          = 0;
        prevVolume         = 0;
        note               = "";
        derived            = false;
        primaryQuoted      = false;
        secondaryTrend     = "\u25b2";
        secondaryChange    = 0;
        primaryTrend       = "\u25b2";
        primaryChange      = 0;
        primarySide        = "ASK";
        status             = "N";
        extraCode          = "0";
        eslFlag            = false;
        referenceLevel     = 0;
        timingCode         = "N";
        secondaryQuoted    = false;
        secondaryQuantity  = 0;
        secondaryLevel     = 0;
        crossFlag          = false;
        active             = true;
        reserved           = 0;
        pfbFlag            = false;
        reserveAmount      = 0;
        carryValue         = 0;
        accrued            = 0;
        limitValue         = 0;
        clamped            = false;
        finalValue         = 0;
        strictFlag         = false;
    }

    public double getPrimaryPrice() {
        return primaryPrice;
    }

    public void setPfbFlag(boolean pfbFlag) {
        this.pfbFlag = pfbFlag;
    }

    public double getReserveAmount() {
        return reserveAmount;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getDayRange() {
        return dayRange;
    }

    public void setReferenceLevel(double referenceLevel) {
        this.referenceLevel = referenceLevel;
    }

    /**
     * Returns only the magnitude. The signed value stays in the field, where the copy constructor
     * and the ask fallback in the packet constructor read it.
     */
    public double getDayChange() {
        return Math.abs(dayChange);
    }

    public void setAuxValue(double auxValue) {
        this.auxValue = auxValue;
    }

    public double getPrevClose() {
        return prevClose;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setLimitValue(double limitValue) {
        this.limitValue = limitValue;
    }

    public double getReferencePrice() {
        return referencePrice;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    public double getPrevVolume() {
        return prevVolume;
    }


    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public double getVolume() {
        return volume;
    }

    public void setAskPrice(double askPrice) {
        this.askPrice = askPrice;
    }

    public double getReserved() {
        return reserved;
    }

    public double getReferenceLevel() {
        return referenceLevel;
    }

    public double getAuxValue() {
        return auxValue;
    }

    public double getLimitValue() {
        return limitValue;
    }

    public String getFirstCode() {
        return firstCode;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public double getAskPrice() {
        return askPrice;
    }

    /**
     * Reads status on each call, so it follows setStatus. pfbFlag, by contrast, is fixed at parse
     * time or changed only through setPfbFlag.
     */
    public boolean isPfbStatus() {
        return (status != null && status.equalsIgnoreCase("PFB"));
    }

    /**
     * Codes 0, 3 and 5 come from the packet tokens B, BS and TB, while 1, 2 and 4 (S, SL, TS) are
     * not long. The template constructor maps the same three long codes to the ASK side.
     */
    public boolean isLongSide() {
        return sideCode == 0 || sideCode == 5 || sideCode == 3;
    }

    /**
     * Side codes 4 and 5 come from the packet tokens "TS" and "TB": the trailing sell and buy.
     */
    public boolean isTrailingStop() {
        return sideCode == 4 || sideCode == 5;
    }

    public boolean isCrossFlag() {
        return crossFlag;
    }

    /**
     * Null-safe and case-insensitive: t and T both count, and any other code, including the
     * default N, does not.
     */
    public boolean isTimed() {
        return (timingCode != null && timingCode.equalsIgnoreCase("T"));
    }

    public boolean isPrimaryQuoted() {
        return primaryQuoted;
    }

    public boolean isSecondaryQuoted() {
        return secondaryQuoted;
    }

    public boolean isEslFlag() {
        return eslFlag;
    }

    public boolean isStrictFlag() {
        return strictFlag;
    }

    public boolean isPfbFlag() {
        return pfbFlag;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Zeroes prices, volume, info-packet figures, change magnitudes, reserve and carry amounts and
     * the secondary-quote details, and restores extraCode to 0. Identity, side, quantity, venue,
     * trends, status, timing, primaryQuoted, pfbFlag, crossFlag and clamped stay as they were.
     */
    public void reset() {

        askPrice        = 0;
        primaryPrice        = 0;
        auxValue        = 0;

        bidPrice        = 0;
        volume          = 0;

        referencePrice  = 0;
        dayChange       = 0;
        dayRange        = 0;

        secondaryChange     = 0;
        primaryChange      = 0;
        reserveAmount           = 0;
        carryValue          = 0;
        extraCode           = "0";
        eslFlag             = false;
        referenceLevel      = 0;
        secondaryQuoted = false;
        secondaryQuantity = 0;
        secondaryLevel = 0;
    }

    public boolean isClamped() {
        return clamped;
    }

    public double getCarryValue() {
        return carryValue;
    }

    public boolean isDerived() {
        return derived;
    }

    public String getVenue() {
        return venue;
    }

    public void setCarryValue(double v) {
        this.carryValue = v;
    }

    public String getTimingCode() {
        return timingCode;
    }

    public void setCrossFlag(boolean crossFlag) {
        this.crossFlag = crossFlag;
    }

    public double getAccrued() {
        return accrued;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public double getAdjustmentB() {
        return adjustmentB;
    }

    public void setTimingCode(String timingCode) {
        this.timingCode = timingCode;
    }

    public double getAdjustmentA() {
        return adjustmentA;
    }

    public void setAdjustmentB(double adjustmentB) {
        this.adjustmentB = adjustmentB;
    }

    public double getFinalValue() {
        return finalValue;
    }

    public void setAdjustmentA(double adjustmentA) {
        this.adjustmentA = adjustmentA;
    }

    public double getAdjustmentC() {
        return adjustmentC;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Restores the sign stripped during parsing: a down-triangle trend negates the stored
     * magnitude, and a null or up trend returns it unchanged. For example, a change token of -0.25
     * is stored as 0.25 with a down trend and returned here as -0.25.
     */
    public double getSignedPrimaryChange() {
        return (primaryTrend != null && primaryTrend.equalsIgnoreCase("\u25bc")) ? primaryChange * -1 : primaryChange;
    }

    public void setPrimaryChange(double primaryChange) {
        this.primaryChange = primaryChange;
    }

    /**
     * Same rule for the secondary change, which the packet constructor takes from the third price
     * token.
     */
    public double getSignedSecondaryChange() {
        return (secondaryTrend != null && secondaryTrend.equalsIgnoreCase("\u25bc")) ? secondaryChange * -1 : secondaryChange;
    }

    public void setPrimarySide(String primarySide) {
        this.primarySide = primarySide;
    }

    public String getStatus() {
        return status;
    }

    public void setPrimaryTrend(String primaryTrend) {
        this.primaryTrend = primaryTrend;
    }

    public double getPrimaryChange() {
        return primaryChange;
    }

    public void setSecondaryChange(double secondaryChange) {
        this.secondaryChange = secondaryChange;
    }

    public String getPrimarySide() {
        return primarySide;
    }

    public void setSecondaryTrend(String secondaryTrend) {
        this.secondaryTrend = secondaryTrend;
    }

    /**
     * Returns A only when primarySide is ASK, in any case. BID, null or any other value yields B,
     * so a quote whose side was never set reads as B.
     */
    public String getSideLetter() {
        return ("ASK".equalsIgnoreCase(primarySide) ? "A" : "B");
    }

    public void setSecondaryQuantity(double secondaryQuantity) {
        this.secondaryQuantity = secondaryQuantity;
    }

    public String getPrimaryTrend() {
        return primaryTrend;
    }

    public void setSecondaryLevel(int secondaryLevel) {
        this.secondaryLevel = secondaryLevel;
    }

    public double getSecondaryChange() {
        return secondaryChange;
    }

    public void setPrimaryQuoted(boolean primaryQuoted) {
        this.primaryQuoted = primaryQuoted;
    }

    public String getSecondaryTrend() {
        return secondaryTrend;
    }

    public void setSecondaryQuoted(boolean secondaryQuoted) {
        this.secondaryQuoted = secondaryQuoted;
    }

    public double getSecondaryQuantity() {
        return secondaryQuantity;
    }

    public void setEslFlag(boolean eslFlag) {
        this.eslFlag = eslFlag;
    }

    public int getSecondaryLevel() {
        return secondaryLevel;
    }

    public void setStrictFlag(boolean strictFlag) {
        this.strictFlag = strictFlag;
    }

    public String getExtraCode() {
        return extraCode;
    }

    public void setSecondCode(String secondCode) {
        this.secondCode = secondCode;
    }

    public String getSecondCode() {
        return secondCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setSideCode(int sideCode) {
        this.sideCode = sideCode;
    }

    public int getSideCode() {
        return sideCode;
    }

    public void setPrimaryPrice(double primaryPrice) {
        this.primaryPrice = primaryPrice;
    }

    public String getNote() {
        return note;
    }

    public void setReserveAmount(double reserveAmount) {
        this.reserveAmount = reserveAmount;
    }

    /**
     * Copies each field of e and then marks the result derived, whatever e.isDerived() returns.
     */
    public MarketQuote(MarketQuote e) {

        this.firstCode = e.getFirstCode();
        this.secondCode = e.getSecondCode();
        this.askPrice = e.getAskPrice();
        this.primaryPrice = e.getPrimaryPrice();
        this.auxValue = e.getAuxValue();
        this.adjustmentA = e.getAdjustmentA();
        this.adjustmentB = e.getAdjustmentB();
        this.adjustmentC = e.getAdjustmentC();
        this.tag = e.getTag();
        this.bidPrice = e.getBidPrice();
        this.volume = e.getVolume();
        this.quantity = e.getQuantity();
        this.venue = e.getVenue();
        this.sideCode = e.getSideCode();
        this.symbol = e.getSymbol();
        this.referencePrice = e.getReferencePrice();
        // getDayChange returns the absolute value, so the field is read directly to keep its
        // sign.
        this.dayChange = e.dayChange;
        this.dayRange = e.getDayRange();
        this.prevClose = e.getPrevClose();
        this.prevVolume = e.getPrevVolume();
        this.note = e.getNote();

        this.derived = true;

        this.primaryQuoted = e.isPrimaryQuoted();
        this.secondaryTrend = e.getSecondaryTrend();
        this.secondaryChange = e.getSecondaryChange();
        this.primaryTrend = e.getPrimaryTrend();
        this.primaryChange = e.getPrimaryChange();
        this.primarySide = e.getPrimarySide();
        this.status = e.getStatus();
        this.extraCode = e.getExtraCode();
        this.eslFlag = e.isEslFlag();
        this.referenceLevel = e.getReferenceLevel();
        this.timingCode = e.getTimingCode();
        this.secondaryQuoted = e.isSecondaryQuoted();
        this.secondaryQuantity = e.getSecondaryQuantity();
        this.secondaryLevel = e.getSecondaryLevel();

        this.crossFlag = e.isCrossFlag();
        this.active = e.isActive();

        this.reserved = e.getReserved();

        this.pfbFlag = e.isPfbFlag();

        this.reserveAmount = e.getReserveAmount();
        this.carryValue = e.getCarryValue();
        this.accrued = e.getAccrued();
        this.limitValue = e.getLimitValue();
        this.clamped = e.isClamped();
        this.finalValue = e.getFinalValue();

        this.strictFlag = e.isStrictFlag();

    }

    /**
     * Parses the quote packet and the info packet and takes n as the note. The quote layout is:
     * side, code pair, first price, second price, quantity, third price, venue, then the optional
     * volume, aux value, status, extra code, ESL marker, reference level, timing code and cross
     * marker. The seven core fields are read only when at least seven tokens exist. A malformed
     * number anywhere except the last two info fields throws NumberFormatException out of the
     * constructor.
     */
    public MarketQuote(String quotePacket, String infoPacket, String n) {

        // String.split drops trailing empty tokens, so a packet ending in // counts fewer tokens
        // and its optional fields fall back to their defaults.
        String[] quoteTokens = quotePacket.split("/");

        if (quoteTokens.length >= 7) {

            String sideToken = quoteTokens[0];

            // Side tokens are matched case-insensitively. An unrecognised token leaves sideCode at
            // its default 0, the same as B.
            if (sideToken.equalsIgnoreCase("B")) {
                this.sideCode = 0;

            } else if (sideToken.equalsIgnoreCase("S")) {
                this.sideCode = 1;

            } else if (sideToken.equalsIgnoreCase("SL")) {
                this.sideCode = 2;

            } else if (sideToken.equalsIgnoreCase("BS")) {
                this.sideCode = 3;

            } else if (sideToken.equalsIgnoreCase("TS")) {
                this.sideCode = 4;

            } else if (sideToken.equalsIgnoreCase("TB")) {
                this.sideCode = 5;
            }

            // If splitting on underscore does not give exactly two parts, as with A_B_C or A_,
            // both codes stay null.
            String codeToken = quoteTokens[1];

            if (codeToken != null) {
                String[] codeParts = codeToken.split("_");
                if (codeParts.length == 2) {
                    this.firstCode = codeParts[0];
                    this.secondCode = codeParts[1];
                }
            }

            // The first price is either a plain number or price:change:side, and XX stands for a
            // missing price and becomes 0. For example, 1.300000:-0.500000:B gives primaryPrice
            // 1.3, a down trend, primaryChange 0.5 and side BID, since only A maps to ASK.
            String firstToken = quoteTokens[2];
            if (firstToken.contains(":")) {
                this.primaryQuoted = true;

                // A colon form that does not have exactly three parts still marks the price as
                // quoted, but leaves price 0 and trend and side null.
                String[] firstParts = firstToken.split(":");
                //Ex. 1.300000:0.000000:A
                if (firstParts.length == 3) {
                    if (firstParts[0].equalsIgnoreCase("XX")) {
                        this.primaryPrice = 0;
                    } else {
                        this.primaryPrice = Double.valueOf(firstParts[0]);
                    }

                    double firstChange = Double.valueOf(firstParts[1]);
                    if (firstChange >= 0) {
                        this.primaryTrend = "\u25b2";
                    } else {
                        this.primaryTrend = "\u25bc";
                    }

                    this.primaryChange = Math.abs(firstChange);

                    if (firstParts[2].equalsIgnoreCase("A")) {
                        this.primarySide = "ASK";
                    } else {
                        this.primarySide = "BID";
                    }
                }
            } else {
                // In the plain form, primaryTrend and primarySide stay null;
                // getSignedPrimaryChange and getSideLetter both accept null.
                this.primaryQuoted = false;
                this.primaryPrice = Double.valueOf(firstToken);
            }

            // The second price fills askPrice. In its colon form, XX:5:1 gives ask 0, quantity 5
            // and level 1, and that zero ask then triggers the fallback at the end of this
            // constructor.
            String secondToken = quoteTokens[3];
            if (secondToken.contains(":")) {
                this.secondaryQuoted = true;

                String[] secondParts = secondToken.split(":");

                //Ex. 1.300000:0:2
                if (secondParts.length == 3) {
                    if (secondParts[0].equalsIgnoreCase("XX")) {
                        this.askPrice = 0;
                    } else {
                        this.askPrice = Double.valueOf(secondParts[0]);
                    }
                    this.secondaryQuantity = Double.valueOf(secondParts[1]);
                    // Integer.valueOf rejects a fractional level such as 2.0 with
                    // NumberFormatException.
                    this.secondaryLevel = Integer.valueOf(secondParts[2]);
                }
            } else {
                this.secondaryQuoted = false;
                this.askPrice = Double.valueOf(secondToken);
            }

            this.quantity = Double.valueOf(quoteTokens[4]);

            // The third price fills bidPrice. Its colon form uses only the price and the change,
            // sets the secondary trend and magnitude, and marks primaryQuoted rather than
            // secondaryQuoted; a third part must be present but is not read.
            String thirdToken = quoteTokens[5];

            if (thirdToken.contains(":")) {
                this.primaryQuoted = true;

                String[] thirdParts = thirdToken.split(":");
                if (thirdParts.length == 3) {
                    if (thirdParts[0].equalsIgnoreCase("XX")) {
                        this.bidPrice = 0;
                    } else {
                        this.bidPrice = Double.valueOf(thirdParts[0]);
                    }

                    double thirdChange = Double.valueOf(thirdParts[1]);
                    if (thirdChange >= 0) {
                        this.secondaryTrend = "\u25b2";
                    } else {
                        this.secondaryTrend = "\u25bc";
                    }

                    this.secondaryChange = Math.abs(thirdChange);
                }
            } else {
                this.bidPrice = Double.valueOf(thirdToken);
            }

            this.venue = quoteTokens[6];
        }

        this.auxValue = 0;

        if (quoteTokens.length >= 8) {
            this.volume = Double.valueOf(quoteTokens[7]);
        }

        if (quoteTokens.length >= 9) {
            this.auxValue = Double.valueOf(quoteTokens[8]);
        }

        // Missing optional tokens get the same defaults as the no-argument constructor: status N,
        // extra code 0, ESL and cross false, reference level 0, timing N.
        if (quoteTokens.length >= 10) {
            this.status = quoteTokens[9];
        } else {
            this.status = "N";
        }

        if (quoteTokens.length >= 11) {
            this.extraCode = quoteTokens[10];
        } else {
            this.extraCode = "0";
        }

        if (quoteTokens.length >= 12) {
            String eslToken = quoteTokens[11];
            if (eslToken != null && eslToken.equalsIgnoreCase("ESL")) {
                this.eslFlag = true;
            } else {
                this.eslFlag = false;
            }
        } else {
            this.eslFlag = false;
        }

        if (quoteTokens.length >= 13) {
            this.referenceLevel = Double.valueOf(quoteTokens[12]);
        } else {
            this.referenceLevel = 0;
        }

        // An empty timing token also becomes N, but it only survives the split when a later token
        // follows. For example, .../9.5//C keeps fifteen tokens, giving timing N and cross true.
        if (quoteTokens.length >= 14) {
            this.timingCode = String.valueOf(quoteTokens[13]);
            if (this.timingCode.isEmpty()) {
                this.timingCode = "N";
            }
        } else {
            this.timingCode = "N";
        }

        if (quoteTokens.length >= 15) {
            String crossToken = quoteTokens[14];
            if (crossToken != null && crossToken.equalsIgnoreCase("C")) {
                this.crossFlag = true;
            } else {
                this.crossFlag = false;
            }
        } else {
            this.crossFlag = false;
        }

        // pfbFlag mirrors a PFB status only as it stands at parse time.
        if (this.status != null && this.status.equalsIgnoreCase("PFB")) {
            this.pfbFlag = true;
        } else {
            this.pfbFlag = false;
        }

        // The adjustments and the tag have no packet source, so they are zeroed here.
        this.adjustmentA = 0;
        this.adjustmentB = 0;
        this.adjustmentC = 0;
        this.tag = "";

        // The info layout is: symbol, reference price, signed day change, day range, then the
        // optional previous close and previous volume. With fewer than four tokens, symbol stays
        // null and those figures stay 0.
        String[] infoTokens = infoPacket.split("/");

        if (infoTokens.length >= 4) {
            this.symbol = infoTokens[0];
            this.referencePrice = Double.valueOf(infoTokens[1]);
            this.dayChange = Double.valueOf(infoTokens[2]);
            this.dayRange = Double.valueOf(infoTokens[3]);
        }

        // Only these two trailing fields swallow parse errors, so a bad value simply leaves
        // prevClose or prevVolume at 0.
        try {
            if (infoTokens.length >= 5) {
                this.prevClose = Double.valueOf(infoTokens[4]);
            }
        } catch (Exception ex) {

        }

        this.prevVolume = 0;

        try {
            if (infoTokens.length >= 6) {
                this.prevVolume = Double.valueOf(infoTokens[5]);
            }
        } catch (Exception ex) {

        }

        this.note = n;

        this.derived = false;


        // Fallback for a colon-form ask that resolved to 0: a positive raw day change becomes the
        // ask, so a day change of 1.25 gives askPrice 1.25. A zero or negative day change sets
        // clamped and leaves the ask at 0. A plain-form ask of 0 is skipped because
        // secondaryQuoted is false. This step must come after the info packet is parsed, because
        // it reads dayChange.
        if (this.askPrice == 0 && isSecondaryQuoted()) {

            if (dayChange > 0) {
                this.askPrice = dayChange;

            } else {
                clamped = true;
            }
        }

        this.finalValue = 0;
    }

    /**
     * Builds a quote from a template operation and a code pair. Side, trends, changes, quantity,
     * venue and the ESL flag come from op, prices start at 0 while primaryQuoted is true, and
     * volume is made non-negative, so -3 becomes 3. A null op assigns nothing, so every field
     * keeps its Java default, including null strings and active false.
     */
    public MarketQuote(BotTemplateOp op, String firstCode, String secondCode) {
        if (op != null) {
            this.firstCode      = firstCode;
            this.secondCode     = secondCode;
            this.sideCode       = op.getSideCode();

            this.primaryQuoted  = true;
            this.primaryPrice       = 0;
            this.primaryTrend   = op.getPrimaryTrend();
            this.primaryChange  = op.getPrimaryChange();

            this.secondaryTrend   = op.getSecondaryTrend();
            this.secondaryChange  = op.getSecondaryChange();

            // Codes 0, 3 and 5 take the ASK side, matching isLongSide, and 1, 2 and 4 take BID.
            // Any other code leaves primarySide null, which getSideLetter reports as B.
            switch (this.sideCode) {
                case 0:
                    this.primarySide   = "ASK";
                    break;

                case 1:
                    this.primarySide   = "BID";
                    break;

                case 2:
                    this.primarySide   = "BID";
                    break;

                case 3:
                    this.primarySide   = "ASK";
                    break;

                case 4:
                    this.primarySide   = "BID";
                    break;

                case 5:
                    this.primarySide   = "ASK";
                    break;
            }

            // Status, extra code, reference level and the PFB flag get the packet defaults.
            // timingCode, symbol and active are not assigned, so they stay null or false; isTimed
            // accepts a null timingCode.
            this.secondaryQuoted = false;
            this.askPrice           = 0;
            this.quantity           = op.getQuantity();
            this.volume             = Math.abs(op.getVolume());

            this.venue          = op.getVenue();

            this.auxValue       = 0;
            this.status         = "N";
            this.extraCode      = "0";
            this.eslFlag        = op.isEslFlag();
            this.referenceLevel = 0;
            this.pfbFlag    = false;
            this.adjustmentA    = 0;
            this.adjustmentB    = 0;
            this.adjustmentC    = 0;
            this.tag            = "";
            this.finalValue     = 0;
            this.derived     = false;

        }

    }
}
