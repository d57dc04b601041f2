/*
 * Models a price table as named groups. Each group holds a list of items, and each item carries an
 * id string, a price and a per text. Every value is kept as a string, and only getters are
 * present.
 */
package com.sellenex.paotui.bean;

import java.util.List;

/** The errand price table: groups of priced items. */
public class JiaGeBean {

    public static class ReturnDataBean {

        public static class ListDataBean {
            private String name;
            private List<ItemBean> item;

            public String getName() {
                return name;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public static class ItemBean {
                private String tids;
                private String price;
                private String per;

                public String getTids() {
                    return tids;
                }

                /**
                 * The price is a string, so any arithmetic on it needs parsing first.
                 */
                public String getPrice() {
                    return price;
                }

                public String getPer() {
                    return per;
                }
            }
        }
    }
}
