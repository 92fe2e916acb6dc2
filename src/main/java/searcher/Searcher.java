/*
 * Searches a Lucene index in a fixed directory for documents whose "contents" field matches every
 * given term, printing highlighted fragments and returning each hit's "filename" value. noIndex
 * only checks that the directory holds files, and MainSearch calls it before search.
 * getIndexReader keeps one reader in a field across calls and swaps it for a fresh one when the
 * index has changed. search wraps that reader in an IndexSearcher that it closes before returning.
 */
package searcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.highlight.Formatter;
import org.apache.lucene.search.highlight.Fragmenter;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.Scorer;
import org.apache.lucene.search.highlight.SimpleFragmenter;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

class Searcher {

	//索引路径和分词器类型为硬编码
	static final File INDEX_PATH=new File("D:\\searchdata\\indexdir");
	static final Analyzer ANALYZER = new CJKAnalyzer(Version.LUCENE_36);
	/**
	 * Null until the first getIndexReader call, then reused by later searches.
	 */
	private IndexReader reader;
	
	/**
	 * 获取相应内存的索引阅读器
	 * @return 存储了索引的索引阅读器
	 */
	private IndexReader getIndexReader() {
		try{
			if(reader==null){
				reader=IndexReader.open(FSDirectory.open(INDEX_PATH));
			}else{
				// openIfChanged gives null when nothing changed, so the cached reader is kept;
				// otherwise the old reader is closed and the new one is stored.
				IndexReader ir=IndexReader.openIfChanged(reader);
				if(ir!=null){
					reader.close();
					reader=ir;
				}
			}
			return reader;
		}catch(Exception e){
			e.printStackTrace();
			// Any failure is printed and turned into null rather than thrown to the caller.
			return null;
		}
	}

	
	
	public ArrayList<String> search(String[] queryStr) {
		ArrayList<String> list=new ArrayList<String>(); //存储满足搜索条件的文件名
		int count=0;	//文章数计数器
		IndexSearcher searcher=null;
		boolean isExist=false;
		try {	//定义多个域
			searcher=new IndexSearcher(getIndexReader());
			// One "contents" field and one MUST flag per term keep the arrays aligned with
			// queryStr; for example, two terms give two required clauses.
			int i=queryStr.length;
			String [] fields = new String [i];
			for(int j=0;j<i;j++){
				fields[j]="contents";
			}
			BooleanClause.Occur[] flags = new BooleanClause.Occur[i];
			for(int j=0;j<i;j++){
				flags[j]=BooleanClause.Occur.MUST;	//每个词都必须命中
			}
			// Each term is analysed by the CJK analyzer into its own clause, and all clauses are
			// required, so a document must match every term.
			Query query = MultiFieldQueryParser.parse(Version.LUCENE_36,queryStr,fields,flags,ANALYZER);
			
			Scorer fragmentScore = new QueryScorer(query);	//片段打分器
			//高亮显示的域是contents
			Fragmenter fragmenter = new SimpleFragmenter(100);	//每个片段的长度
			Formatter formatter = new SimpleHTMLFormatter("<font color='red'>","</font>");	//通过标签关键字变色
			Highlighter highlighter = new Highlighter(formatter,fragmentScore);
			highlighter.setTextFragmenter(fragmenter);
			
			//检索
			TopDocs tds=searcher.search(query,3000);	//设置最大显示结果数量为3000
			for(ScoreDoc sd:tds.scoreDocs){
				isExist=true;
				Document doc=searcher.doc(sd.doc);
				list.add(doc.get("filename"));
				//highlight 高亮显示
				String text=doc.get("contents");
				// Fragments are about 100 characters long with matches wrapped in red font tags;
				// they are printed, not returned.
				String[] fragments=highlighter.getBestFragments(ANALYZER, "contents", text, 10);	//最多显示10个高亮片段
				for(String fragment:fragments){
					System.out.println(fragment);
				}
				count++;
			}
			System.out.println("COUNT:"+count);
			// isExist is true exactly when count is above zero.
			if(!isExist){
				System.out.println("No match");
			}
		} catch (ParseException e){
			System.err.println(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null!=searcher){
				try {
					searcher.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public boolean noIndex(){	//判断是否存在索引
		File[] indexs=INDEX_PATH.listFiles();
		//索引目录不存在时listFiles返回null
		if(indexs==null||indexs.length==0){
			return true;
		}else{
			return false;
		}
	}
}
