/*
 * Renders a text view from an ordered list of styled pieces. Callers create each Piece through
 * Piece.Builder, queue it with addPiece, then call display, which turns the whole list into one
 * spanned string; queuing alone changes nothing on screen.
 */
package com.rennotec.zw.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView whose text is a row of pieces, each with its own colour and relative size (a value
 * followed by its smaller unit). Pieces are collected with addPiece and shown by display();
 * reset() empties the row.
 */
public class BabushkaText extends AppCompatTextView {
    /**
     * display does not clear this list, so adding more pieces and calling display again shows the
     * old pieces followed by the new ones.
     */
    private final List<Piece> pieces = new ArrayList<>();

    public BabushkaText(Context context) {
        super(context);
    }

    public BabushkaText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BabushkaText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addPiece(Piece piece) {
        pieces.add(piece);
    }

    public void reset() {
        pieces.clear();
        setText("");
    }

    public void display() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Piece piece : pieces) {
            // start and end bound only this piece, so its spans never spill onto neighbours. For
            // example, "72" then "bpm" give the ranges 0–2 and 2–5.
            int start = builder.length();
            builder.append(piece.text);
            int end = builder.length();
            // hasColor, not the colour value, decides this, so a colour of 0 is still applied. A
            // piece without a colour keeps the view's own text colour.
            if (piece.hasColor) {
                builder.setSpan(new ForegroundColorSpan(piece.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A factor of 1f would leave the size unchanged, so no span is added for it.
            if (piece.textSizeRelative != 1f) {
                builder.setSpan(new RelativeSizeSpan(piece.textSizeRelative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }

    public static class Piece {
        private final String text;
        private final boolean hasColor;
        private final int textColor;
        private final float textSizeRelative;

        private Piece(Builder builder) {
            // A null text becomes empty, so that piece adds no characters.
            text = builder.text == null ? "" : builder.text;
            hasColor = builder.hasColor;
            textColor = builder.textColor;
            textSizeRelative = builder.textSizeRelative;
        }

        public static class Builder {
            private final String text;
            private boolean hasColor;
            private int textColor;
            /**
             * Defaults to 1f, the value display treats as "no size change".
             */
            private float textSizeRelative = 1f;

            public Builder(String text) {
                this.text = text;
            }

            public Builder textColor(int color) {
                textColor = color;
                hasColor = true;
                return this;
            }

            /**
             * The piece's size as a share of the view's text size (0.5f is half).
             */
            public Builder textSizeRelative(float size) {
                textSizeRelative = size;
                return this;
            }

            public Piece build() {
                return new Piece(this);
            }
        }
    }
}
