/*
 * Holds one page of car-pooling results: a list of CarPoolingRows and a flag for whether more
 * pages exist. Until they are set, rows is null and has_more is false.
 */
package entity;

import java.util.List;

/**
 * 拼车信息实体类
 */
public class CarPoolingData {


    private boolean has_more;
    private List<CarPoolingRows> rows;
    public void setRows(List<CarPoolingRows> rows) {
        this.rows = rows;
    }

    public List<CarPoolingRows> getRows() {
        return rows;
    }
    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public boolean getHas_more() {
        return has_more;
    }


}
