/*
 * Holds the JSON reply of the post-list request as Gson fills it: a status code and description,
 * paging figures, and a list of posts as ArtiInfoBean. Every value, page numbers and counts
 * included, is a string, so callers compare text such as "000" or "1" rather than numbers.
 * Accessors are plain get/set pairs with no checks or conversions.
 */
package cn.galdatix.model;

import java.io.Serializable;
import java.util.List;

public class FriendBean implements Serializable {
    /**
     * Fixed id for Java serialization of this class; changing it stops instances serialized under
     * the old id from being read back.
     */
    private static final long serialVersionUID = -8044172557775332449L;

    /**
     * The list fragment treats "000" as success, and any other code makes it show respDesc instead
     * of rows.
     */
    private String respCode;
    private String respDesc;
    private String currentDate;
    /**
     * The requested page echoed back as text; the fragment checks it for "1" to decide whether to
     * build a new adapter.
     */
    private String pageNum;
    private String pageSize;
    /**
     * Paging totals as the server sends them; the list fragment does not read them.
     */
    private String totalPage;
    private String totalNum;
    /**
     * Null if the JSON lacks the key. The fragment calls size() on it once respCode is "000", so a
     * success reply needs this list, even if it is empty.
     */
    private List<ArtiInfoBean> artiInfo;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public List<ArtiInfoBean> getArtiInfo() {
        return artiInfo;
    }

    public void setArtiInfo(List<ArtiInfoBean> artiInfo) {
        this.artiInfo = artiInfo;
    }

    /**
     * One post: an id, a title, nine image URL slots, an open date and time, and a count. Being
     * static, it can be created by Gson without an outer FriendBean instance.
     */
    public static class ArtiInfoBean {

        private String artiId;
        private String artiTitle;
        /**
         * The nine slots are independent; a null or empty slot counts as no image, and the
         * fragment keeps the filled ones in slot order.
         */
        private String artiImgUrl1;
        private String artiImgUrl2;
        private String artiImgUrl3;
        private String artiImgUrl4;
        private String artiImgUrl5;
        private String artiImgUrl6;
        private String artiImgUrl7;
        private String artiImgUrl8;
        private String artiImgUrl9;
        /**
         * Read as yyyyMMdd by the fragment, which takes indexes 4–5 as the month and 6–7 as the
         * day.
         */
        private String openDate;
        /**
         * Read as at least four digits, of which the first four are taken as hours and minutes.
         */
        private String openTime;
        /**
         * Kept as text and passed to the row model unchanged.
         */
        private String artiCount;

        public String getArtiId() {
            return artiId;
        }

        public void setArtiId(String artiId) {
            this.artiId = artiId;
        }

        public String getArtiTitle() {
            return artiTitle;
        }

        public void setArtiTitle(String artiTitle) {
            this.artiTitle = artiTitle;
        }

        public String getArtiImgUrl1() {
            return artiImgUrl1;
        }

        public void setArtiImgUrl1(String artiImgUrl1) {
            this.artiImgUrl1 = artiImgUrl1;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getArtiImgUrl5() {
            return artiImgUrl5;
        }

        public void setArtiImgUrl5(String artiImgUrl5) {
            this.artiImgUrl5 = artiImgUrl5;
        }

        public String getArtiImgUrl4() {
            return artiImgUrl4;
        }

        public void setArtiImgUrl4(String artiImgUrl4) {
            this.artiImgUrl4 = artiImgUrl4;
        }

        public String getArtiImgUrl3() {
            return artiImgUrl3;
        }

        public void setArtiImgUrl3(String artiImgUrl3) {
            this.artiImgUrl3 = artiImgUrl3;
        }

        public String getArtiImgUrl2() {
            return artiImgUrl2;
        }

        public void setArtiImgUrl2(String artiImgUrl2) {
            this.artiImgUrl2 = artiImgUrl2;
        }

        public String getArtiImgUrl9() {
            return artiImgUrl9;
        }

        public void setArtiImgUrl9(String artiImgUrl9) {
            this.artiImgUrl9 = artiImgUrl9;
        }

        public String getArtiImgUrl8() {
            return artiImgUrl8;
        }

        public void setArtiImgUrl8(String artiImgUrl8) {
            this.artiImgUrl8 = artiImgUrl8;
        }

        public String getOpenDate() {
            return openDate;
        }

        public void setOpenDate(String openDate) {
            this.openDate = openDate;
        }

        public String getArtiCount() {
            return artiCount;
        }

        public void setArtiCount(String artiCount) {
            this.artiCount = artiCount;
        }

        public String getArtiImgUrl7() {
            return artiImgUrl7;
        }

        public void setArtiImgUrl7(String artiImgUrl7) {
            this.artiImgUrl7 = artiImgUrl7;
        }

        public String getArtiImgUrl6() {
            return artiImgUrl6;
        }

        public void setArtiImgUrl6(String artiImgUrl6) {
            this.artiImgUrl6 = artiImgUrl6;
        }
    }
}
