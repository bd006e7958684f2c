/*
 * A Gson model of a login reply, nested as reply, account data, user, and a list of per-platform
 * profiles, all read-only. Every flag, id and number is a string, so callers compare against text
 * such as "0" or "1" rather than numbers. A field missing from the JSON stays null, and so does a
 * whole nested level, so each getter chain needs null checks from data downward.
 */
package com.xyz.business.login.bean;

import java.util.List;

/**
 * The app server's answer to the login requests (Gson): code "0" on success, a message, and the
 * account data.
 */
public class LoginResponseInfo {
    /**
     * Compare with "0".equals(code) so that a null code counts as not successful.
     */
    private String code;
    private String message;
    /**
     * Null when it is absent from the JSON, so read it only after checking code.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The account: login token and flags ("0"/"1"), and the user.
     */
    public static class DataBean {
        private String login_token;
        private String tsid;
        private String invite_code;
        private String have_invited;
        private String vip_status;
        private String first_login;
        private UserinfoBean userinfo;

        public String getLogin_token() {
            return login_token;
        }

        public String getTsid() {
            return tsid;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getHave_invited() {
            return have_invited;
        }

        public String getVip_status() {
            return vip_status;
        }

        public String getFirst_login() {
            return first_login;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        /**
         * The user: ids, and one profile per platform.
         */
        public static class UserinfoBean {
            private String accid;
            private String mid;
            private String mobile;
            /**
             * One entry per platform. It can be null or empty, and its order is the order of the
             * JSON.
             */
            private List<InfoBean> info;

            public String getAccid() {
                return accid;
            }

            public String getMid() {
                return mid;
            }

            public String getMobile() {
                return mobile;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            /**
             * One platform's profile; usertype and sex are numbers as text.
             */
            public static class InfoBean {
                /**
                 * Parse it with Integer.parseInt only after checking for null or empty text, since
                 * bad text throws NumberFormatException.
                 */
                private String usertype;
                private String sex;
                private String nickname;
                private String figureurl;
                private String accountname;
                /**
                 * Kept as text exactly as sent, and its format is not parsed here.
                 */
                private String createtime;

                public String getUsertype() {
                    return usertype;
                }

                public String getSex() {
                    return sex;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getFigureurl() {
                    return figureurl;
                }

                public String getAccountname() {
                    return accountname;
                }

                public String getCreatetime() {
                    return createtime;
                }
            }
        }
    }
}
