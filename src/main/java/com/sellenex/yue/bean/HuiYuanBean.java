/*
 * Data holder for one reply: return_data nests a rank, a member reward and a list of levels, each
 * level with a name and a select flag. Only select has a setter, so it is the one value that can
 * change after the bean is built.
 */
package com.sellenex.yue.bean;

import java.util.List;

/** The user/home reply as the member-level screen reads it. */
public class HuiYuanBean {

    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {

        private String rank;
        private String member_reward;
        private List<MemberLevelBean> member_level;

        public String getRank() {
            return rank;
        }

        public String getMember_reward() {
            return member_reward;
        }

        public List<MemberLevelBean> getMember_level() {
            return member_level;
        }

        public static class MemberLevelBean {

            private String name;
            private boolean select;

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
